/*
 * Wraps android.util.Log. debuggable stays false until init reads the app's FLAG_DEBUGGABLE, so
 * i() is silent before init even in a debug build.
 */
package cn.rongcloud.common.util.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志：错误总是输出，信息只在可调试的包中输出
 */
public class SLog {
    private static boolean debuggable;

    public static void init(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        if (debuggable) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
