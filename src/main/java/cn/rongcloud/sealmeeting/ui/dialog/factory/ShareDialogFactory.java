/*
 * Bottom sheet that lists the entries of the share_alert_list string array, one per row, through
 * ButtonBaseDialogAdapter and the item layout. No item click listener is set here.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.ui.adapter.ButtonBaseDialogAdapter;

public class ShareDialogFactory extends BottomDialogFactory {
    public Dialog buildDialog(Context context) {
        Dialog shareDialog = super.buildDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ListView listView = view.findViewById(R.id.share_alert_list);
        String[] shareStringList = context.getResources().getStringArray(R.array.share_alert_list);
        listView.setAdapter(new ButtonBaseDialogAdapter(context, R.layout.dialog_share_list_item, shareStringList));
        shareDialog.setContentView(view);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width; the window picks it up when setAttributes is called below.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        window.setAttributes(lp);
        return shareDialog;
    }
}
