/*
 * Hides the soft keyboard shown over an activity's window.
 */
package cn.rongcloud.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBoardUtil {

    // focus 为 null 时（没有焦点）用窗口的根视图
    public static void closeKeyBoard(Activity activity, View focus) {
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window yields that window's token, which is why the decor view
        // can stand in when nothing has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
