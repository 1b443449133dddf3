/*
 * Builds and immediately shows a cancelable two-button AlertDialog, sending the positive and
 * negative buttons to an optional OnDialogClickListener and then dismissing. The listener is read
 * when a button is clicked, not when the dialog is built, so setting it after buildDialog still
 * takes effect. With no listener, the buttons only close the dialog.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.common.listener.OnDialogClickListener;

public class AlertDialogFactory {


    /**
     * Set by buildDialog and used only to resolve the negative button's text color.
     */
    private Context mContext;

    private OnDialogClickListener onDialogClickListener;

    public AlertDialogFactory() {

    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * @param context           context
     * @param msg               message
     * @param positiveText      positive button text
     * @param negativeText      negative button text
     * @return AlertDialog
     */
    public AlertDialog buildDialog(Context context, String msg, String positiveText, String negativeText) {
        mContext = context;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // set dialog msg
        builder.setMessage(msg);
        builder.setCancelable(true);

        // positive button
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the click then just dismisses the dialog.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onPositive();
                }
                dialog.dismiss();
            }
        });
        // negative button
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onNegative();
                }
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // show() has to come first: AlertDialog creates its buttons only once shown, so getButton
        // before this would return null.
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mContext, R.color.color5C6970));
        return alertDialog;
    }


}
