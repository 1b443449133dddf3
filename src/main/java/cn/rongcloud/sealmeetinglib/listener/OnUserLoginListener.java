/*
 * Receives the IM connect result; onError gets the connection error's value and name.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * userLogin 的结果：IM 连接成功或失败
 */
public interface OnUserLoginListener {

    void onSuccess();

    void onError(int code, String msg);
}
