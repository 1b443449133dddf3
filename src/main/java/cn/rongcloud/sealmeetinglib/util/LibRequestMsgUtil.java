/*
 * Keeps a single meeting id in SharedPreferences: the meeting of the latest device-control
 * request. Each new request overwrites it, and it is read back when the answer is sent.
 */
package cn.rongcloud.sealmeetinglib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 收到的主持人设备控制请求，存在缓存文件里，直到本用户回答（回答经服务器送回请求者）
 */
public class LibRequestMsgUtil {
    private static final String SP_NAME = "lib_request_msg";
    private static final String KEY_DEVICE_REQUEST_MEETING_ID = "device_request_meeting_id";
    private static SharedPreferences sp;

    // 初始化缓存文件
    public static void init(Context context) {
        // Must run before the other two methods; until then sp is null.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // 最近一次设备控制请求所在的会议
    public static void cacheDeviceRequest(String meetingId) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        sp.edit().putString(KEY_DEVICE_REQUEST_MEETING_ID, meetingId).apply();
    }

    public static String getDeviceRequest() {
        return sp.getString(KEY_DEVICE_REQUEST_MEETING_ID, "");
    }
}
