/*
 * Bottom sheet offering kick-member and cancel for one member. It forwards the tapped row's
 * displayed text to a callback without closing the sheet. The callback field uses the
 * MeetingClickMoreDialogFactory.CallClickMoreItem type, so callers pass an implementation of that
 * interface.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rongcloud.sealmeeting.R;

public class MemberClickMoreDialogFactory extends BottomDialogFactory implements View.OnClickListener {

    /**
     * Typed as the meeting factory's callback, matching setCallClickMoreItem.
     */
    private MeetingClickMoreDialogFactory.CallClickMoreItem callClickMoreItem;

    public interface CallClickMoreItem {
        void callItem(String title);
    }

    public Dialog buildDialog(Context context) {
        // Starts from the base class's bottom-aligned, styled dialog.
        Dialog moreDialog = super.buildDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_member_more, null);
        TextView kickMember = view.findViewById(R.id.more_alert_kick_member);
        TextView cancel = view.findViewById(R.id.member_more_alert_cancel);
        kickMember.setOnClickListener(this);
        cancel.setOnClickListener(this);
        moreDialog.setContentView(view);
        Window window = moreDialog.getWindow();
        WindowManager.LayoutParams lp = moreDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width; setAttributes below writes the change to the window.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        window.setAttributes(lp);
        return moreDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_alert_kick_member:  //移除
            case R.id.member_more_alert_cancel:      //取消
                // Reading the label or running the callback may throw; the catch then reports
                // "Error !" to the same callback instead of the label.
                try {
                    String type = ((TextView) v).getText().toString();
                    if (callClickMoreItem != null) {
                        callClickMoreItem.callItem(type);
                    }
                } catch (Exception e) {
                    if (callClickMoreItem != null) {
                        callClickMoreItem.callItem("Error !");
                    }
                }
                break;
        }
    }

    public void setCallClickMoreItem(MeetingClickMoreDialogFactory.CallClickMoreItem clickMore) {
        this.callClickMoreItem = clickMore;
    }

}
