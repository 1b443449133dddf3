/*
 * Shows a short toast from any thread, using the application context given to init.
 */
package cn.rongcloud.common.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import cn.rongcloud.common.manager.ThreadManager;

/**
 * Toast，可在任意线程调用
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void showToast(int resId) {
        // Resolves the string on the calling thread, before any hop to the main thread.
        showToast(context.getString(resId));
    }

    public static void showToast(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the call reposts itself through ThreadManager's main handler;
            // there the looper check passes and the toast shows.
            ThreadManager.getInstance().runOnUIThread(() -> showToast(text));
        }
    }
}
