/*
 * Defines a single factory method that turns a Context into a ready Dialog.
 */
package cn.rongcloud.sealmeeting.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds one of the app's dialogs.
 */
public interface SealMeetingDialogFactory {
    Dialog buildDialog(Context context);
}
