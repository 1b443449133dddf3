/*
 * Adds or clears the window's FLAG_FULLSCREEN to hide or show the status bar.
 */
package cn.rongcloud.sealmeeting.util;

import android.app.Activity;
import android.view.WindowManager;

public class BarUtil {
    /**
     * Shows or hides the status bar of the activity's window.
     */
    public static void setStatusBarVisibility(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
