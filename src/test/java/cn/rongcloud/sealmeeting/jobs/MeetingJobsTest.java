/*
 * Drives the meeting screens end to end under Robolectric. Each test logs a user in and has other
 * members set meetings up through their own server calls. It then opens an activity with the
 * "bundle" extra the app would pass, taps its views, and checks the shown text, toasts, started
 * intents and what the server reports back. The private helpers at the bottom are shared by all
 * tests: they find history entries, build extras, turn picker wheels, read the clipboard and
 * format times. Meeting times come from tomorrowAt, so every scheduled meeting falls on the next
 * calendar day.
 */
package cn.rongcloud.sealmeeting.jobs;

import static cn.rongcloud.sealmeeting.StandIns.await;
import static cn.rongcloud.sealmeeting.StandIns.confirm;
import static cn.rongcloud.sealmeeting.StandIns.open;
import static cn.rongcloud.sealmeeting.StandIns.tap;
import static cn.rongcloud.sealmeeting.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.detail.DetailActivity;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.splash.SplashActivity;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel;
import cn.rongcloud.sealmeetinglib.util.ResolutionType;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.MeetingServer;

/** A meeting's detail, scheduling, starting or joining, and the settings, from the screens they start on. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest extends StandIns.AppTest {
    /**
     * One hour in milliseconds. start + 2 * HOUR is the end of a two-hour meeting, which is
     * compared against both the displayed and the stored end times.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void detailShowsTheMeetingCreatorPasswordAndRecordings() {
        // Ann is the app's logged-in user, while Bob works only through direct server calls, so
        // the meeting Ann views is one someone else created.
        StandIns.login("13400000001", "Ann");
        StandIns.Member bob = new StandIns.Member("13400000002", "Bob");
        long start = tomorrowAt(9, 30);
        // The screen is later expected to show "Bob" as sender and "1234" as password, so both
        // must come from this meeting as Bob created it.
        JsonObject meeting = bob.schedule("Review", start, start + 2 * HOUR, "1234");
        String id = meeting.get("id").getAsString();
        // Joining puts the meeting into Ann's history. detail() looks it up there, and its
        // findFirst().get() would throw without this step.
        await(new MeetingModel().joinMeeting("", "Ann", meeting.get("number").getAsString(), "1234"));
        // One start followed by one stop is expected to leave exactly one recording, later shown
        // as a single row ending in "/<id>/1.mp4".
        bob.call("meeting/" + id + "/record/start", "{}");
        bob.call("meeting/" + id + "/record/stop", "{}");

        DetailActivity detail = detail(id);
        // Sender and password are waited for because they fill in after the screen opens; the
        // other fields are read only once they have arrived.
        await(() -> text(detail, R.id.detail_send_user).equals("Bob") && text(detail, R.id.detail_meeting_password).equals("1234"));
        assertEquals("Review", text(detail, R.id.detail_meeting_title));
        assertEquals(meeting.get("number").getAsString(), text(detail, R.id.detail_meeting_code));
        // For a meeting tomorrow from 9:30 to 11:30 the expected text is the full date with 09:30,
        // then "-11:30": the end shows only hours and minutes.
        assertEquals(format(start, "yyyy.MM.dd HH:mm") + "-" + format(start + 2 * HOUR, "HH:mm"), text(detail, R.id.detail_meeting_time));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_lin_pwd).getVisibility());

        RecyclerView records = detail.findViewById(R.id.detail_meeting_recycler);
        // Measuring and laying out the recycler makes it bind its rows; without this,
        // getChildCount below could still be zero.
        layout(records);
        assertEquals(1, records.getChildCount());
        View record = records.getChildAt(0);
        String url = ((TextView) record.findViewById(android.R.id.text1)).getText().toString();
        assertTrue(url.endsWith("/" + id + "/1.mp4"));
        record.performClick();
        // The click's ACTION_VIEW intent may be queued behind intents started earlier, so
        // lastStarted drains the queue and keeps only the final one.
        Intent open = lastStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
        // A long click copies the same URL and confirms it with a toast.
        record.performLongClick();
        assertEquals("copy success", ShadowToast.getTextOfLatestToast());
        assertEquals(url, clipboard(detail));
    }

    @Test
    public void detailInvitesJoinsWithTheMeetingPasswordAndDeletes() {
        StandIns.login("13400000003", "Ann");
        StandIns.Member bob = new StandIns.Member("13400000004", "Bob");
        long start = tomorrowAt(14, 0);
        JsonObject meeting = bob.schedule("Plan", start, start + HOUR, "4321");
        String id = meeting.get("id").getAsString();
        await(new MeetingModel().joinMeeting("", "Ann", meeting.get("number").getAsString(), "4321"));

        DetailActivity detail = detail(id);
        // Waiting for the fetched password ensures the screen has its data before share and join
        // are tapped.
        await(() -> text(detail, R.id.detail_meeting_password).equals("4321"));
        detail.findViewById(R.id.detail_bt_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_alert_copyLink).performClick();
        // The copied invite link is the shared-link prefix followed directly by the meeting id.
        assertEquals(BaseSealMeetingActivity.SHARELINK + id, clipboard(detail));

        // the first try goes without a password; the server asks for it and the screen retries with the one it fetched
        detail.findViewById(R.id.detail_bt_join).performClick();
        // Starting the call is asynchronous because of the password retry, so the test waits until
        // an intent is queued.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The detail screen enters the call with video and audio both off.
        assertCall(call, id, false, false);
        // The screen finishes once the call starts, so the deletion below needs a freshly opened
        // detail screen.
        assertTrue(detail.isFinishing());

        DetailActivity again = detail(id);
        again.findViewById(R.id.detail_bt_delete).performClick();
        // Deletion happens only after the confirm dialog is accepted.
        confirm();
        await(again::isFinishing);
        assertEquals(again.getString(R.string.detail_delete_meeting_success), ShadowToast.getTextOfLatestToast());
        // After deletion, the server's history for Ann no longer holds any entry with this id.
        assertTrue(await(new MeetingModel().getHistory()).getData().stream().noneMatch(m -> m.getId().equals(id)));
    }

    @Test
    public void orderSchedulesTheMeetingAfterAShortPasswordIsRefused() {
        StandIns.login("13400000005", "Ann");
        OrderMeetingActivity order = open(OrderMeetingActivity.class, null);
        EditText title = order.findViewById(R.id.order_meeting_title);
        // The title is prefilled from the user's name followed by the host suffix string.
        assertEquals("Ann " + order.getString(R.string.order_meeting_host), title.getText().toString());
        title.setText("Review");

        // tomorrow 10:30, for two hours
        order.findViewById(R.id.order_choose_start_time).performClick();
        // The three wheels are set to 1, 10 and 2, which the next assertion reads as tomorrow at
        // 10:30.
        pick(1, 10, 2);
        long start = tomorrowAt(10, 30);
        assertEquals(format(start, "yyyy/MM/dd-HH:mm"), text(order, R.id.order_choose_start_time));
        order.findViewById(R.id.order_sustain_time).performClick();
        // A first wheel of 3 is expected to give a duration of "2" hours.
        pick(3, 0, 0);
        assertEquals("2" + order.getString(R.string.order_meeting_order_hour), text(order, R.id.order_sustain_time));

        // The password field appears only once the password switch is on.
        toggle(order, R.id.order_meeting_password);
        EditText password = order.findViewById(R.id.order_meeting_edit_pwd);
        assertEquals(View.VISIBLE, password.getVisibility());
        // A two-digit password is refused with a format-error toast and the screen stays open; the
        // four-digit one below is accepted.
        password.setText("12");
        tap(order, R.string.order_submit);
        assertEquals(order.getString(R.string.order_meeting_pwd_format_error), ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());

        password.setText("1234");
        // The live switch is checked later through the enableLive flag in another user's join
        // answer.
        toggle(order, R.id.order_meeting_live);
        tap(order, R.string.order_submit);
        await(order::isFinishing);
        assertEquals(order.getString(R.string.order_meeting_order_sucess), ShadowToast.getTextOfLatestToast());
        // The meeting is found by subject, which works because this user's history holds only this
        // "Review".
        MeetingHistoryRepo scheduled = history("Review");
        assertEquals(start, scheduled.getStartDt());
        assertEquals(start + 2 * HOUR, scheduled.getEndDt());
        // another user joins it with its password
        JsonObject joined = new StandIns.Member("13400000006", "Bob").call("meeting/join",
                "{\"number\":\"" + scheduled.getNumber() + "\",\"password\":\"1234\"}").getAsJsonObject();
        // Bob's join by number and password lands in the scheduled meeting, which proves both were
        // stored.
        assertEquals(scheduled.getId(), joined.get("id").getAsString());
        assertTrue(joined.get("enableLive").getAsBoolean());
    }

    @Test
    public void startJoinsByNumberAfterThePasswordDialog() {
        StandIns.login("13400000007", "Ann");
        StandIns.Member bob = new StandIns.Member("13400000008", "Bob");
        JsonObject meeting = bob.schedule("Sync", tomorrowAt(8, 0), tomorrowAt(9, 0), "4321");
        String number = meeting.get("number").getAsString();
        StartMeetingActivity start = open(StartMeetingActivity.class, null);
        EditText code = start.findViewById(R.id.start_meeting_code);
        assertEquals("Ann", text(start, R.id.start_meeting_name));

        // Switching self-code on fills in the personal meeting number, and switching it off clears
        // the field, so the number typed next is the one actually used.
        toggle(start, R.id.start_meeting_use_self_code);
        assertEquals(CacheManager.getInstance().getUserPersonalMeetingNumber(), code.getText().toString());
        toggle(start, R.id.start_meeting_use_self_code);
        assertEquals("", code.getText().toString());
        code.setText(number);
        ((EditText) start.findViewById(R.id.start_meeting_name)).setText("Annie");
        // With this switch turned, the call is expected to start with video on and audio off, as
        // assertCall checks below.
        toggle(start, R.id.start_meeting_video);

        start.findViewById(R.id.start_meeting_join).performClick();
        // The meeting has a password, so the join first brings up the password dialog; the test
        // waits until its input exists.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_password_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_password_input)).setText("4321");
        dialog.findViewById(R.id.alert_password_submit).performClick();
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertCall(shadowOf(start).getNextStartedActivity(), meeting.get("id").getAsString(), true, false);
        // The name edited on this screen is stored as the user's meeting name.
        assertEquals("Annie", CacheManager.getInstance().getMeetingUserName());
    }

    @Test
    public void settingShowsTheProfileEditsItSetsResolutionAndPasswordAndLogsOut() {
        StandIns.login("13400000009", "Ann");
        // Opened from the main screen, settings hide the meeting-manager section.
        SettingActivity setting = setting(true);
        assertEquals("Ann", text(setting, R.id.setting_name));
        assertEquals("13400000009", text(setting, R.id.setting_id));
        assertEquals(View.GONE, setting.findViewById(R.id.setting_meeting_manager).getVisibility());

        tap(setting.findViewById(R.id.setting_name));
        Intent info = shadowOf(setting).getNextStartedActivity();
        assertEquals(InfoSetActivity.class.getName(), info.getComponent().getClassName());
        // getBoolean defaults to true here, so the assertion fails if the extra is missing, not
        // only if it is true.
        assertFalse(info.getBundleExtra("bundle").getBoolean("isFromSplash", true));

        // The resolution starts at 480, and choosing wheel index 2 switches it to 720.
        assertEquals(ResolutionType.RESOLUTION_480.getContent(), text(setting, R.id.setting_current_resolution));
        tap(setting.findViewById(R.id.setting_current_resolution));
        pick(2, 0, 0);
        assertEquals(ResolutionType.RESOLUTION_720.getContent(), text(setting, R.id.setting_current_resolution));

        toggle(setting, R.id.setting_exclusive_check_pwd);
        ((EditText) setting.findViewById(R.id.setting_exclusive_edit_pwd)).setText("5678");
        // shown again when the screen is opened again
        SettingActivity again = setting(true);
        // A second instance reads back the switch, password and resolution, so these must persist
        // beyond the first activity.
        assertTrue(switchOf(again, R.id.setting_exclusive_check_pwd).isChecked());
        assertEquals("5678", text(again, R.id.setting_exclusive_edit_pwd));
        assertEquals(ResolutionType.RESOLUTION_720.getContent(), text(again, R.id.setting_current_resolution));
        // the personal meeting then starts with that password
        String personal = CacheManager.getInstance().getUserPersonalMeetingNumber();
        // The personal meeting is started through the view model directly, with an empty password,
        // so any password required must come from the settings.
        StartMeetingViewModel start = new StartMeetingViewModel(new MeetingModel());
        start.joinMeeting("", "Ann", personal, "");
        // Waiting on the live data ensures the meeting exists at the server before Bob tries to
        // join.
        await(start.getJoinMeetingMutableLiveData());
        StandIns.Member bob = new StandIns.Member("13400000013", "Bob");
        // Bob's join without a password is refused, which call reports as an AssertionError; the
        // next line shows that 5678 lets him in.
        assertThrows(AssertionError.class, () -> bob.call("meeting/join", "{\"number\":\"" + personal + "\"}"));
        bob.call("meeting/join", "{\"number\":\"" + personal + "\",\"password\":\"5678\"}");

        // Logging out shows a toast, starts the splash screen, finishes settings, and clears both
        // the login flag and the user id.
        again.findViewById(R.id.setting_out_login).performClick();
        assertEquals(again.getString(R.string.setting_tv_out_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertFalse(CacheManager.getInstance().getIsLogin());
        assertEquals("", CacheManager.getInstance().getUserId());
    }

    @Test
    public void hostSetsJoinRulesAndLocksTheMeetingFromTheCall() {
        StandIns.login("13400000010", "Ann");
        String personal = CacheManager.getInstance().getUserPersonalMeetingNumber();
        // The app user enters his own personal meeting with devices off, so he is its host.
        CallMeetingActivity call = StandIns.enterCall(personal, false);
        // The test waits until the cache marks the call as active before it opens the menus.
        await(() -> CacheManager.getInstance().getMeetingCallStatus());

        // more, then settings
        tap(call, R.string.call_bottom_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_alert_setting).performClick();
        // The settings screen is opened with the very intent the call screen started, so it
        // carries the call's extras rather than the main-screen flag.
        SettingActivity setting = open(SettingActivity.class, shadowOf(call).getNextStartedActivity());
        // Opened from a call, settings show the meeting-manager section and hide logout.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_meeting_manager).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_out_login).getVisibility());

        // Switching the close-mic rule on is expected to force new joiners' microphones off, while
        // their cameras are left alone.
        toggle(setting, R.id.setting_close_mic);
        await(() -> setting.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        StandIns.Member bob = new StandIns.Member("13400000011", "Bob");
        JsonObject joined = bob.call("meeting/join", "{\"number\":\"" + personal + "\"}").getAsJsonObject();
        assertTrue(joined.get("joinForceCloseMic").getAsBoolean());
        assertFalse(joined.get("joinForceCloseCamera").getAsBoolean());
        // the next rule's answer is told once, not once per rule set on this screen
        List<Boolean> answers = new ArrayList<>();
        // The provider returns the activity's own SettingViewModel. observeForever first delivers
        // the value it already holds, the earlier mic answer, so a size of 2 means the close-video
        // answer has also arrived.
        new ViewModelProvider(setting, new CommonViewModelFactory()).get(SettingViewModel.class).getNetStateDataResult().observeForever(answers::add);
        int toasts = ShadowToast.shownToastCount();
        toggle(setting, R.id.setting_close_video);
        await(() -> answers.size() == 2);
        // Only one new toast appears, for the close-video answer alone.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Clearing old toasts keeps an earlier operation_success toast from satisfying the wait
        // below.
        ShadowToast.reset();
        toggle(setting, R.id.setting_lock_meeting);
        await(() -> setting.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CacheManager.getInstance().getMeetingLockStatus());
        StandIns.Member cy = new StandIns.Member("13400000012", "Cy");
        AssertionError refused = assertThrows(AssertionError.class, () -> cy.call("meeting/join", "{\"number\":\"" + personal + "\"}"));
        // The refusal's message carries the server's locked code in its JSON.
        assertTrue(refused.getMessage(), refused.getMessage().contains("\"code\":" + MeetingServer.MEETING_LOCKED));
    }

    /** The detail screen as the main screen opens it, with the entry of the user's history. */
    private DetailActivity detail(String meetingId) {
        // The entry is taken from the server's history. get() throws if the user has no meeting
        // with that id.
        MeetingHistoryRepo repo = await(new MeetingModel().getHistory()).getData().stream()
                .filter(m -> m.getId().equals(meetingId)).findFirst().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("meetingHistoryRepo", repo);
        // The entry travels as a Serializable under "meetingHistoryRepo" inside the "bundle"
        // extra.
        return open(DetailActivity.class, new Intent().putExtra("bundle", bundle));
    }

    /**
     * isFromMain tells the settings screen whether it was opened from the main screen; true hides
     * the meeting-manager section.
     */
    private SettingActivity setting(boolean fromMain) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromMain", fromMain);
        return open(SettingActivity.class, new Intent().putExtra("bundle", bundle));
    }

    /**
     * Returns the first entry with that subject, so subjects must be unique in the user's history.
     */
    private static MeetingHistoryRepo history(String subject) {
        return await(new MeetingModel().getHistory()).getData().stream().filter(m -> m.getSubject().equals(subject)).findFirst().get();
    }

    /**
     * Checks that the intent opens the call screen with the given device flags and meeting id.
     */
    private static void assertCall(Intent call, String meetingId, boolean video, boolean audio) {
        assertEquals(CallMeetingActivity.class.getName(), call.getComponent().getClassName());
        Bundle bundle = call.getBundleExtra("bundle");
        assertEquals(video, bundle.getBoolean("video_status"));
        assertEquals(audio, bundle.getBoolean("audio_status"));
        assertEquals(meetingId, ((JoinMeetingRepo) bundle.getSerializable("joinMeetingRepo")).getId());
        // A sticky room event holding a room must already be posted when the call screen is
        // started.
        assertNotNull(EventBus.getDefault().getStickyEvent(Event.SendRCRTCRoomEvent.class).getRcrtcRoom());
    }

    /** Turns the wheels of the open picker and confirms. */
    private static void pick(int... wheels) {
        // The open picker is taken to be the most recently shown dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) picker.findViewById(ids[i])).setValue(wheels[i]);
        }
        picker.findViewById(R.id.btnSubmit_custom).performClick();
    }

    /** Taps the switch of a settings row. */
    private static void toggle(Activity activity, int row) {
        // The click goes to the switch itself, so its own listener runs just as it would for a
        // user's tap.
        switchOf(activity, row).performClick();
    }

    private static Switch switchOf(Activity activity, int row) {
        // A row's switch is its second child; a row laid out differently would throw a
        // ClassCastException here.
        return (Switch) ((ViewGroup) activity.findViewById(row)).getChildAt(1);
    }

    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue;
        // the result is null if nothing was started.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    private static void layout(View view) {
        // Exact 1080x1920 specs give the list a fixed phone-sized area to fill with rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String clipboard(Context context) {
        // Reads the first item of the primary clip, which throws if nothing has been copied.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String format(long millis, String pattern) {
        // Uses the default locale, so the expected text is built the same way the screen's is
        // compared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    private static long tomorrowAt(int hour, int minute) {
        // Called at 17:42:13.5 on any day, tomorrowAt(9, 30) gives the next day at 09:30:00.000.
        // Seconds and milliseconds are zeroed so stored times compare equal.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
