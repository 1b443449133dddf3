/*
 * Bottom sheet of in-meeting actions. Every tap is forwarded to a single CallClickMoreItem
 * callback as the tapped row's displayed text. buildDialog picks the share row's label from cached
 * meeting state before wiring the rows. The sheet is never closed here, so the callback has to
 * handle cancel too.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeeting.R;

public class MeetingClickMoreDialogFactory extends BottomDialogFactory implements View.OnClickListener {

    private CallClickMoreItem callClickMoreItem;

    public interface CallClickMoreItem {
        /**
         * Receives the row's label text, or the literal "Error !" if reading it fails.
         */
        void callItem(String title);
    }

    public Dialog buildDialog(Context context) {
        Dialog moreDialog = super.buildDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_meeting_more, null);
        TextView invite = view.findViewById(R.id.more_alert_invite);
        TextView share = view.findViewById(R.id.more_alert_share);
        TextView setting = view.findViewById(R.id.more_alert_setting);
        TextView member = view.findViewById(R.id.more_alert_member);
        TextView cancel = view.findViewById(R.id.more_alert_cancel);

        // The host sees the close-resource label when a meeting resource is present. Everyone
        // else, and the host with no resource, sees the share-whiteboard label. Because the
        // callback receives this text, the same row can report either action.
        if (!CacheManager.getInstance().getMeetingResource().isEmpty()
                && CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
            share.setText(R.string.call_more_close_resource);
        } else {
            share.setText(R.string.call_more_share_white_board);
        }
        cancel.setOnClickListener(this);
        invite.setOnClickListener(this);
        share.setOnClickListener(this);
        setting.setOnClickListener(this);
        member.setOnClickListener(this);
        moreDialog.setContentView(view);
        Window window = moreDialog.getWindow();
        WindowManager.LayoutParams lp = moreDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        window.setAttributes(lp);
        return moreDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_alert_invite:       //invite
            case R.id.more_alert_share:        //share
            case R.id.more_alert_setting:      //setting
            case R.id.more_alert_member:       //members
            // Cancel also only reports its label; none of these cases dismisses the dialog.
            case R.id.more_alert_cancel:       //cancel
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

    public void setCallClickMoreItem(CallClickMoreItem clickMore) {
        this.callClickMoreItem = clickMore;
    }

}
