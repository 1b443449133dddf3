// Stand-in for the RTC SDK's observer of a media connection; it keeps the connection's status reports.
package cn.rongcloud.rtc.webrtc;

import cn.rongcloud.rtc.api.report.RTCStatusReportManager;

public class RTCConnectionEvents {
    private RTCStatusReportManager statusReportManager;

    public void setStatusReportManager(RTCStatusReportManager statusReportManager) {
        this.statusReportManager = statusReportManager;
    }
}
