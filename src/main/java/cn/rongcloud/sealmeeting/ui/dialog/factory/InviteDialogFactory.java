/*
 * Bottom sheet for inviting others to a meeting through a WeChat share, an email, or copying the
 * meeting link. buildDialog stores the activity, context, subject and SendEmailBean in fields,
 * then wires four rows to onClick. onClick reads those fields to build each action and closes the
 * sheet afterwards. buildDialog must therefore be called before any click is handled. The
 * SendEmailBean supplies the link, time, id and password used by the actions.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.seal.share.ShareManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.custom.SendEmailBean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class InviteDialogFactory extends BottomDialogFactory implements View.OnClickListener {

    private Dialog inviteDialog;

    /**
     * Used only to resolve string resources in getResource.
     */
    private Context context;

    private SendEmailBean sendEmailBean;

    /**
     * The WeChat branch can shorten this in place, so any later read sees the truncated value.
     */
    private String subject;

    /**
     * Starts the email chooser, is the share target, and provides the application context for the
     * clipboard.
     */
    private Activity activity;

    private static final String[] NORMAL_PHONE = new String[]{"com.android.email", "com.android.email.activity.MessageCompose"};// 默认邮箱包名,类名
    private static final String[] MIUI_PHONE = new String[]{"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};//小米
    private static final String[] SAMSUNG_PHONE = new String[]{"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};//三星

    public Dialog buildDialog(Context context, Activity activity, String subject, SendEmailBean sendEmailBean) {
        this.sendEmailBean = sendEmailBean;
        this.context = context;
        this.subject = subject;
        this.activity = activity;
        inviteDialog = super.buildDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invite, null);
        inviteDialog.setContentView(view);

        LinearLayout wechat = view.findViewById(R.id.invite_alert_weChat);
        LinearLayout email = view.findViewById(R.id.invite_alert_email);
        LinearLayout copy = view.findViewById(R.id.invite_alert_copyLink);
        TextView cancel = view.findViewById(R.id.share_alert_cancel);
        wechat.setOnClickListener(this);
        email.setOnClickListener(this);
        copy.setOnClickListener(this);
        cancel.setOnClickListener(this);

        Window window = inviteDialog.getWindow();
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width, written to the window by setAttributes below.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        window.setAttributes(lp);

        return inviteDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_alert_weChat:
                // A subject longer than 7 characters keeps its first 7 plus an ellipsis:
                // "Quarterly review" (16 chars) becomes "Quarter...". A subject of 7 characters or
                // fewer is left unchanged.
                if (subject.length() > 7) {
                    subject = subject.substring(0, 7) + "...";
                }
                try {
                    // Shares the cached user name followed by a fixed invitation phrase as the
                    // description, with the meeting link as the target and the square logo as the
                    // image. The listener ignores every outcome.
                    ShareManager.getInstance().toShare(activity, SHARE_MEDIA.WEIXIN, subject, "", R.mipmap.logo_square, CacheManager.getInstance().getUserName() + "邀请您加入会议", sendEmailBean.getMeetingLink(), new ShareManager.ShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sheet closes whether or not the share call threw.
                if (inviteDialog != null) {
                    inviteDialog.cancel();
                }
                break;
            case R.id.invite_alert_email:
                if (sendEmailBean != null) {
                    try {
                        // 发送邮件
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The email MIME type, so the chooser offers mail apps.
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, "");
                        // 邮件主题
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        // 邮件内容
                        String title = String.format(getResource(R.string.invite_email_content_title), CacheManager.getInstance().getUserName()) + "\n";
                        String sub = String.format(getResource(R.string.invite_email_content_subject), subject) + "\n";
                        String time = String.format(getResource(R.string.invite_email_content_time), sendEmailBean.getMeetingTime()) + "\n";
                        String id = String.format(getResource(R.string.invite_email_content_id), sendEmailBean.getMeetingId()) + "\n";
                        String pwd = String.format(getResource(R.string.invite_email_content_pwd), sendEmailBean.getMeetingPwd()) + "\n";
                        // An empty password discards the formatted password line entirely. The
                        // link comes last and has no trailing newline.
                        if (sendEmailBean.getMeetingPwd().isEmpty()) {
                            pwd  = "";
                        }
                        String link = String.format(getResource(R.string.invite_email_content_link), sendEmailBean.getMeetingLink());
                        intent.putExtra(
                                Intent.EXTRA_TEXT,
                                title + sub + time + id + pwd+link);
                        // Shows the system chooser rather than opening a specific mail app. Any
                        // failure while building or starting the intent is only logged, and the
                        // sheet still closes below.
                        activity.startActivity(Intent.createChooser(intent, "分享一下"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // With no SendEmailBean, shows a generic error instead of composing mail; the
                    // sheet still closes.
                    ToastUtil.showToast(R.string.error);
                }
                this.inviteDialog.cancel();
                break;
            case R.id.invite_alert_copyLink:
                ClipboardManager cmb = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the meeting link as plain text with no label, then confirms with a toast.
                cmb.setPrimaryClip(ClipData.newPlainText(null, sendEmailBean.getMeetingLink()));
                ToastUtil.showToast(R.string.invite_copy_link_success);
                this.inviteDialog.cancel();
                break;
            case R.id.share_alert_cancel:
                this.inviteDialog.cancel();
                break;
        }
    }

    /**
     * Resolves a string resource through the context stored by buildDialog.
     */
    private String getResource(int id) {
        return context.getResources().getString(id);
    }

    private String getDeviceBrand() {
        return Build.BRAND;
    }
}
