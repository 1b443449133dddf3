/*
 * Reports whether a stream subscription succeeded; implementers only have to provide the success
 * callback.
 */
package cn.rongcloud.sealmeetinglib.common;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface ISubscribeStreamCallBack {

    void subscribeSuccess();

    /**
     * Most callers only act on success.
     */
    default void subscribeFail(RTCErrorCode code) {
    }
}
