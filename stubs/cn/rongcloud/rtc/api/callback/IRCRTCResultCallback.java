// Stand-in for the RTC SDK's callback of an operation without a result.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultCallback {

    void onSuccess();

    void onFailed(RTCErrorCode errorCode);
}
