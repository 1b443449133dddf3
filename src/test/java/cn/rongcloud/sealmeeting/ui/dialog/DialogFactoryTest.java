/*
 * Robolectric tests build each dialog factory's dialog on a bare AppCompatActivity, drive it by
 * clicking views by id, and check the result: whether the dialog closed, what reached a callback,
 * which intent was started, or what a list shows. setUp must run before any factory. It
 * initializes CacheManager and ToastUtil with the application context and caches a user id and
 * name, so a signed-in user is present. The picked list gathers whatever the quit-room callback
 * receives, so an empty list means no choice was reported.
 */
package cn.rongcloud.sealmeeting.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.custom.SendEmailBean;
import cn.rongcloud.sealmeeting.ui.dialog.factory.HostQuitRoomDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.InviteDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.ShareDialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the dialogs do where no job's screens take them: the host's leave sheet cancelled, the
 * invitation mail of a meeting without password, the share sheet's targets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogFactoryTest {
    private AppCompatActivity activity;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a dialog shown on it has
        // a live window to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CacheManager.getInstance().init(activity.getApplicationContext());
        ToastUtil.init(activity.getApplicationContext());
        CacheManager.getInstance().cacheUserId("me");
        CacheManager.getInstance().cacheUserName("Me");
    }

    /**
     * A view id that is not in the dialog makes findViewById return null, and the click then fails
     * with a NullPointerException instead of at an assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void hostQuitSheetClosesOnCancelWithNothingChosen() {
        HostQuitRoomDialogFactory factory = new HostQuitRoomDialogFactory();
        Dialog dialog = factory.buildDialog(activity);
        // picked::add records any quit choice the sheet reports; cancelling must close the sheet
        // and leave the list empty.
        factory.setCallQuitRoomEvent(picked::add);
        dialog.show();
        click(dialog, R.id.host_cancel);
        assertFalse(dialog.isShowing());
        assertTrue(picked.isEmpty());
    }

    @Test
    public void inviteMailsAMeetingWithoutPasswordWithoutAPasswordLine() {
        // The empty third argument stands for the absent password; the last argument is the link
        // the mail body must end with.
        SendEmailBean bean = new SendEmailBean("2024.05.01 10:00", "123456", "", "https://meet/?meetingId=123456");
        Dialog dialog = new InviteDialogFactory().buildDialog(activity, activity, "Planning", bean);
        click(dialog, R.id.invite_alert_email);
        // The started activity's intent carries the mail intent in EXTRA_INTENT, as a chooser
        // intent does, so the subject and text are read from that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Planning", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(body.contains("123456") && body.endsWith(bean.getMeetingLink()));
        // With an empty argument, getString gives only the fixed text of the password line; none
        // of that text in the body shows the line was left out, not merely left blank.
        assertFalse(body.contains(activity.getString(R.string.invite_email_content_pwd, "")));
    }

    @Test
    public void shareSheetListsTheShareTargets() {
        Dialog dialog = new ShareDialogFactory().buildDialog(activity);
        ListView list = dialog.findViewById(R.id.share_alert_list);
        // The adapter must hold exactly the entries of this array. Reading row 2 needs at least
        // three entries, and the cast needs each row view to be a TextView itself.
        String[] targets = activity.getResources().getStringArray(R.array.share_alert_list);
        assertEquals(targets.length, list.getAdapter().getCount());
        assertEquals(targets[2], ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
    }
}
