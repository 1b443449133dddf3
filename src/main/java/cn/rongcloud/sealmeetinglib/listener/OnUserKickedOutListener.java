/*
 * Receives the kick request's server outcome on the main thread.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * kickUserOut 的结果
 */
public interface OnUserKickedOutListener {

    void onSuccess();

    void onError(int code, String msg);
}
