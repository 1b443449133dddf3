/*
 * Receives the stop request's server outcome on the main thread.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * stopMeeting 的结果
 */
public interface OnMeetingStoppedListener {

    void onSuccess();

    void onError(int code, String msg);
}
