/*
 * Base factory that creates a plain Dialog with the BottomDialog style and pins its window to the
 * bottom of the screen; subclasses set the content.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.ui.dialog.SealMeetingDialogFactory;

public class BottomDialogFactory implements SealMeetingDialogFactory {

    @Override
    public Dialog buildDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
