/*
 * Receives transferHost's server outcome on the main thread, with server or library codes.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * transferHost 的结果
 */
public interface OnHostChangedListener {

    void onSuccess();

    void onError(int code, String msg);
}
