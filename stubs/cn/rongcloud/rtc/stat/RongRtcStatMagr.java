// Stand-in for the RTC SDK's statistics module: it follows the newest media connection.
package cn.rongcloud.rtc.stat;

import cn.rongcloud.rtc.webrtc.RTCConnectionHolder;

public class RongRtcStatMagr {
    public static final RongRtcStatMagr instance = new RongRtcStatMagr();
    private volatile RTCConnectionHolder connection;

    public void setRTCConnectionHolder(RTCConnectionHolder connection) {
        this.connection = connection;
    }
}
