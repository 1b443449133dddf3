/*
 * Each poll reads the connection's stats and its report user list and passes them, with the
 * current listener, to StatusReportParser. The Runnable reposts itself after every run, so the
 * chain continues until stop removes it.
 */
package cn.rongcloud.rtc.api.report;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.webrtc.RTCConnectionHolder;

/**
 * Polls the connection's statistics every interval on the main thread and hands each poll, parsed,
 * to the listener. Runs from construction until stop().
 */
public class RTCStatusReportManager {
    /**
     * Each manager has its own Handler, so stop clears only this manager's posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StatusReportParser parser = new StatusReportParser();
    private volatile IRCRTCStatusReportListener listener;

    public RTCStatusReportManager(RTCConnectionHolder connection, int intervalMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the listener field again on every tick, so a listener set later takes
                // effect from the next poll.
                parser.parseAndCallback(connection.getStats(), connection.getReportUserInfos(), listener);
                // The first poll comes one interval after construction, not at once, and each
                // later poll comes one interval after the previous one ends.
                handler.postDelayed(this, intervalMs);
            }
        }, intervalMs);
    }

    public void setRTCStatusReportListener(IRCRTCStatusReportListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // A null token removes every pending callback and message of this handler, which ends the
        // repost chain.
        handler.removeCallbacksAndMessages(null);
    }
}
