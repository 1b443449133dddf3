/*
 * Reports the outcome of joining an RTC room: the joined room, or an error code.
 */
package cn.rongcloud.sealmeetinglib.common;

import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IJoinRTCRoomCallBack {

    void onJoinSuccess(RCRTCRoom room);

    void onJoinFail(RTCErrorCode code);
}
