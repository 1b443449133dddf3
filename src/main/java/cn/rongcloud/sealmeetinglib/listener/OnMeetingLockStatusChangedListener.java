/*
 * Receives the lock change's server outcome on the main thread.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * updateMeetingLockStatus 的结果
 */
public interface OnMeetingLockStatusChangedListener {

    void onSuccess();

    void onError(int code, String msg);
}
