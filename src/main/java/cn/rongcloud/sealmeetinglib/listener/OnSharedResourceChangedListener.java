/*
 * Receives the share start or stop server outcome on the main thread.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * startShareResource / stopShareResource 的结果
 */
public interface OnSharedResourceChangedListener {

    void onSuccess();

    void onError(int code, String msg);
}
