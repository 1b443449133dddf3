package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.common.listener.OnDialogClickListener;

/**
 * Builds a message dialog with a positive and a negative button. Both buttons report to the
 * listener set through setOnDialogClickListener.
 */
public class AlertDialogFactory {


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
     * @param callIndexPositive positive button text
     * @param callIndexNo       negative button text
     * @return AlertDialog
     */
    public AlertDialog buildDialog(Context context, String msg, String callIndexPositive, String callIndexNo) {
        mContext = context;
        final AlertDialog.Builder exitAlertDialog = new AlertDialog.Builder(context);
        // set dialog msg
        exitAlertDialog.setMessage(msg);
        exitAlertDialog.setCancelable(true);

        // positive button
        exitAlertDialog.setPositiveButton(callIndexPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is optional. With none set, either button only dismisses the
                // dialog.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onPositive();
                }
                dialog.dismiss();
            }
        });
        // negative button
        exitAlertDialog.setNegativeButton(callIndexNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onNegative();
                }
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = exitAlertDialog.create();
        // getButton returns a button only after show() has created the dialog's views. The
        // negative button colour must therefore be set after this call.
        mDialog.show();
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mContext, R.color.color5C6970));
        return mDialog;
    }


}
