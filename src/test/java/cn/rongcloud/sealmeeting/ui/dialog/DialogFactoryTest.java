package cn.rongcloud.sealmeeting.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.custom.SendEmailBean;
import cn.rongcloud.sealmeeting.common.listener.OnDialogClickListener;
import cn.rongcloud.sealmeeting.ui.dialog.factory.AlertDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.HostQuitRoomDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.InviteDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.JoinMeetingPasswordDialog;
import cn.rongcloud.sealmeeting.ui.dialog.factory.MeetingClickMoreDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.ShareDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.UpdateNameDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sheets hand their label texts to the screens, which compare them with the strings; the
 * input dialogs hand on what was typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogFactoryTest {
    private AppCompatActivity activity;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CacheManager.getInstance().init(activity.getApplicationContext());
        ToastUtil.init(activity.getApplicationContext());
        CacheManager.getInstance().cacheUserId("me");
        CacheManager.getInstance().cacheUserName("Me");
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void hostQuitSheetReportsTheChosenLabel() {
        HostQuitRoomDialogFactory factory = new HostQuitRoomDialogFactory();
        Dialog dialog = factory.buildDialog(activity);
        factory.setCallQuitRoomEvent(picked::add);
        dialog.show();
        click(dialog, R.id.host_end);
        click(dialog, R.id.host_leave);
        assertEquals(Arrays.asList(activity.getString(R.string.call_end_room), activity.getString(R.string.call_leave_room)), picked);
        click(dialog, R.id.host_cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreSheetOffersToCloseTheResourceOnlyToTheHost() {
        MeetingClickMoreDialogFactory factory = new MeetingClickMoreDialogFactory();
        factory.setCallClickMoreItem(picked::add);
        CacheManager.getInstance().cacheMeetingResource("whiteboard");
        CacheManager.getInstance().cacheMeetingHostId("someone");
        Dialog dialog = factory.buildDialog(activity);
        click(dialog, R.id.more_alert_share);
        CacheManager.getInstance().cacheMeetingHostId("me");
        dialog = factory.buildDialog(activity);
        click(dialog, R.id.more_alert_share);
        click(dialog, R.id.more_alert_invite);
        click(dialog, R.id.more_alert_setting);
        click(dialog, R.id.more_alert_member);
        assertEquals(Arrays.asList(activity.getString(R.string.call_more_share_white_board),
                activity.getString(R.string.call_more_close_resource), activity.getString(R.string.call_more_invite),
                activity.getString(R.string.call_more_setting), activity.getString(R.string.call_more_share_member)), picked);
    }

    @Test
    public void alertReportsTheChosenButton() {
        AlertDialogFactory factory = new AlertDialogFactory();
        AlertDialog dialog = factory.buildDialog(activity, "Delete?", "Yes", "No");
        factory.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onPositive() {
                picked.add("yes");
            }

            @Override
            public void onNegative() {
                picked.add("no");
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("yes"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogsHandOnTheTypedText() {
        JoinMeetingPasswordDialog password = new JoinMeetingPasswordDialog();
        Dialog dialog = password.dialog(activity);
        password.setCallClickSubmit(picked::add);
        ((EditText) dialog.findViewById(R.id.alert_password_input)).setText("1234");
        click(dialog, R.id.alert_password_submit);
        UpdateNameDialog name = new UpdateNameDialog();
        dialog = name.dialog(activity);
        name.setCallClickSubmit(picked::add);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.alert_update_name_input)).setText("Bob");
        click(dialog, R.id.alert_update_name_confirm);
        assertEquals(Arrays.asList("1234", "Bob"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inviteCopiesTheLinkAndMailsTheMeeting() {
        SendEmailBean bean = new SendEmailBean("2024.05.01 10:00", "123456", "", "https://meet/?meetingId=123456");
        Dialog dialog = new InviteDialogFactory().buildDialog(activity, activity, "Planning", bean);
        dialog.show();
        click(dialog, R.id.invite_alert_copyLink);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bean.getMeetingLink(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        dialog = new InviteDialogFactory().buildDialog(activity, activity, "Planning", bean);
        click(dialog, R.id.invite_alert_email);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Planning", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(body.contains("123456") && body.endsWith(bean.getMeetingLink()));
        assertFalse(body.contains(activity.getString(R.string.invite_email_content_pwd, "")));
    }

    @Test
    public void shareSheetListsTheShareTargets() {
        Dialog dialog = new ShareDialogFactory().buildDialog(activity);
        ListView list = dialog.findViewById(R.id.share_alert_list);
        String[] targets = activity.getResources().getStringArray(R.array.share_alert_list);
        assertEquals(targets.length, list.getAdapter().getCount());
        assertEquals(targets[2], ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
    }
}
