// Stand-in for the RTC SDK's listener of connection statistics (a class: apps override what they need).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.report.StatusReport;

import java.util.HashMap;

public class IRCRTCStatusReportListener {

    public void onConnectionStats(StatusReport statusReport) {
    }

    /**
     * Levels of the received audio, 0-9, keyed by remote user id.
     */
    public void onAudioReceivedLevel(HashMap<String, String> levels) {
    }

    /**
     * Level of the local microphone, 0-9, or null before any audio was sent.
     */
    public void onAudioInputLevel(String level) {
    }
}
