/*
 * Bottom sheet for the host's quit choices: buildDialog inflates three text buttons and sends
 * their clicks to this object's onClick. End and leave pass the tapped button's displayed text to
 * the CallQuitRoomEvent callback without closing the sheet, while cancel closes it. buildDialog
 * must run before onClick, since the cancel path uses the stored dialog.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;

public class HostQuitRoomDialogFactory extends BottomDialogFactory implements View.OnClickListener {
    /**
     * Kept from buildDialog so the cancel button can close the sheet.
     */
    private Dialog quitDialog;

    private CallQuitRoomEvent callQuitRoomEvent;

    public interface CallQuitRoomEvent {
        /**
         * Receives the tapped button's label text, so implementations compare against the
         * displayed string rather than a view id.
         */
        void callQuit(String action);
    }

    public Dialog buildDialog(Context context) {
        quitDialog = super.buildDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_host_quit, null);
        TextView hostEnd = view.findViewById(R.id.host_end);
        TextView hostLeave = view.findViewById(R.id.host_leave);
        TextView hostCancel = view.findViewById(R.id.host_cancel);
        hostEnd.setOnClickListener(this);
        hostLeave.setOnClickListener(this);
        hostCancel.setOnClickListener(this);
        quitDialog.setContentView(view);
        Window window = quitDialog.getWindow();
        WindowManager.LayoutParams lp = quitDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Stretches the sheet to the full screen width; setAttributes below applies the changed
        // params to the window.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        window.setAttributes(lp);
        return quitDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.host_end:
            case R.id.host_leave:
                try {
                    // Errors while reading the label or inside the callback are caught and shown
                    // as a generic error toast.
                    String type = ((TextView) v).getText().toString();
                    if (callQuitRoomEvent != null) {
                        callQuitRoomEvent.callQuit(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.error);
                }
                break;
            case R.id.host_cancel:
                if (quitDialog.isShowing()) {
                    quitDialog.cancel();
                }

                break;
        }
    }

    public void setCallQuitRoomEvent(CallQuitRoomEvent callQuitRoomEvent) {
        this.callQuitRoomEvent = callQuitRoomEvent;
    }
}
