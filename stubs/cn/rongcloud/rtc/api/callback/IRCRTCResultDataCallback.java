// Stand-in for the RTC SDK's callback of an operation with a result.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultDataCallback<T> {

    void onSuccess(T data);

    void onFailed(RTCErrorCode errorCode);
}
