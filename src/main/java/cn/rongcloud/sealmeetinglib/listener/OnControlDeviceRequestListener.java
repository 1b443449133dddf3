/*
 * Receives, on the main thread, whether the server accepted sending the device request.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * controlDevice 的结果：请求已送出（对方的回答另以 DeviceControlResultNtfyEvent 到达）
 */
public interface OnControlDeviceRequestListener {

    void onSuccess();

    void onError(int code, String msg);
}
