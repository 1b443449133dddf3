/*
 * Drives the app's entry screens end to end under Robolectric: the splash's permission requests
 * and delayed hand-off to login, the SMS code countdown, phone and code login, and the main
 * screen's history list, buttons, link handling, upgrade prompt, invite dialog and forced logout.
 * Each test builds its own user and meetings through StandIns and MeetingModel, opens screens with
 * StandIns.open, and then advances the main looper or waits with StandIns.await until the screen
 * has reacted. Started activities are read from the shadow and never actually launched, so each
 * assertion inspects the Intent and its "bundle" extra. The private helpers fake the system
 * permission dialog, schedule half-hour meetings, build local times and read list rows.
 */
package cn.rongcloud.sealmeeting.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.ActivityManager;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.detail.DetailActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginActivity;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel;
import cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity;
import cn.rongcloud.sealmeeting.ui.activity.splash.SplashActivity;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity;

import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.im.ImCloud;

/** From the splash through login to the main screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest extends StandIns.AppTest {
    /**
     * Intent extra under which the framework's permission request carries the permission names;
     * requested and answer use the same key to read them and to send them back.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * Runs after every test, so each one starts with no screens left open and the IM client
     * disconnected, whatever the previous test logged in or connected.
     */
    @After
    public void closeScreens() {
        StandIns.closeScreens();
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void splashAsksForPermissionsThenOpensLoginWithTheLink() {
        // A shared-meeting link given as the VIEW intent's data, which the splash must pass on to
        // login unchanged.
        String link = "https://example.org/share?meetingId=m1";
        SplashActivity splash = StandIns.open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        String[] asked = requested(splash);
        // The first request asks for all seven permissions in one batch.
        assertEquals(7, asked.length);
        assertTrue(ActivityManager.getInstance().isHaveActivity(SplashActivity.class.getSimpleName()));

        // microphone and camera refused once: asked again, the camera at the next resume
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Entries 1 and 3 stay denied, while every other entry is granted on the application, so
        // only the two refused permissions are still missing when the result comes back.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            if (i == 1 || i == 3) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(splash.getApplication()).grantPermissions(asked[i]);
            }
        }
        answer(splash, results);
        // Only the microphone is asked again straight away, in a request of its own.
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(requested(splash)));
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // The camera request is not made until the screen is paused and resumed once more.
        StandIns.controller(splash).pause().resume();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(requested(splash)));
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        StandIns.controller(splash).pause().resume();
        // Drops every start recorded so far, so the next start read can only be the one that
        // follows the permissions.
        shadowOf(splash).clearNextStartedActivities();
        // The hand-off to login is delayed: nothing has started 2900 ms after the last resume, but
        // it has by 3100 ms, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The original link travels in the "bundle" extra, together with a flag asking main to
        // look up the meeting.
        assertEquals(link, login.getBundleExtra("bundle").getString("schemeDataString"));
        assertTrue(login.getBundleExtra("bundle").getBoolean("is_jump_main_request_meeting_info"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void getCodeSendsTheSmsAndCountsDownSixtySeconds() {
        LoginActivity login = StandIns.open(LoginActivity.class, null);
        TextView getCode = login.findViewById(R.id.login_get_code);
        getCode.performClick();
        // With no mobile number entered, the tap only shows a toast and sends nothing.
        assertEquals(login.getString(R.string.login_mobile_null), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_mobile)).setText("13500000002");
        // Once a number is typed, the button takes the enabled colour.
        assertEquals(login.getColor(R.color.color00AAFF), getCode.getCurrentTextColor());
        getCode.performClick();
        // The button stays unclickable while the countdown runs; waiting for that also gives the
        // request time to reach the server, which then holds a code for the number.
        StandIns.await(() -> !getCode.isClickable());
        assertNotNull(StandIns.server.smsCode("13500000002"));
        assertEquals(String.format(login.getString(R.string.auth_code_timer), "60"), getCode.getText().toString());
        // Countdown example: 60 at the start, 30 after 30 seconds; 31 seconds more (61 in all)
        // pass zero, and the button is clickable again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(String.format(login.getString(R.string.auth_code_timer), "30"), getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isClickable());
        assertEquals(login.getString(R.string.login_getCode), getCode.getText().toString());
    }

    @Test
    public void phoneAndCodeLogInAndOpenMain() {
        String phone = "13500000003";
        StandIns.Member ann = new StandIns.Member(phone, "Ann");
        // The code is requested straight from the model and awaited, so the server already holds a
        // code before the screen opens.
        StandIns.await(new MeetingModel().sendCode(phone).getNetStateMutableLiveData());
        LoginActivity login = StandIns.open(LoginActivity.class, null);
        // turned once: laid out again, it still logs in once
        Configuration landscape = new Configuration(login.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        StandIns.controller(login).configurationChange(landscape);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.login_code)).setText(StandIns.server.smsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        // The progress bar shows while the request is in flight and is hidden again once the login
        // finishes.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_progressBar).getVisibility());

        // The login screen finishes itself after starting main; idling the looper afterwards lets
        // pending posts run before the recorded starts are read.
        StandIns.await(login::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.GONE, login.findViewById(R.id.login_progressBar).getVisibility());
        CacheManager cache = CacheManager.getInstance();
        // A successful login leaves the user's id and name and the login flag in CacheManager, and
        // the IM client connected.
        assertTrue(cache.getIsLogin());
        assertEquals(ann.userId, cache.getUserId());
        assertEquals("Ann", cache.getUserName());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void historyIsGroupedByDayAndOpensTheDetail() {
        StandIns.login("13500000006", "Ann");
        // Both times are local, built by at, with the second day following the first.
        long monday = at(2030, Calendar.MAY, 6, 9);
        long tuesday = at(2030, Calendar.MAY, 7, 10);
        // Scheduled out of time order: Review is six hours (21,600,000 ms) after Standup on the
        // same day, and is created before it.
        schedule("Review", monday + 6 * 3600_000L);
        schedule("Standup", monday);
        schedule("Retro", tuesday);

        MainActivity main = StandIns.open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.main_recycler_view);
        // Three meetings on two days give five rows: one title row per day plus one row per
        // meeting.
        StandIns.await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Scrolling and idling make sure the row is laid out, because
            // findViewHolderForAdapterPosition returns null for rows that have not been bound.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            rows.add(text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        String day1 = TimeUtil.formatTimeToYMDW(monday);
        String day2 = TimeUtil.formatTimeToYMDW(tuesday);
        // Rows are grouped under the formatted day title and sorted by start time inside a day, so
        // Standup comes before Review although it was created after it.
        assertEquals(List.of(day1, "Standup", "Review", day2, "Retro"), rows);

        // Row 4 is the last one, Retro, and tapping it passes the row's MeetingHistoryRepo to the
        // detail screen as a Serializable.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Retro", ((MeetingHistoryRepo) detail.getBundleExtra("bundle").getSerializable("meetingHistoryRepo")).getSubject());
    }

    @Test
    public void mainButtonsOpenStartOrderAndSetting() {
        StandIns.login("13500000007", "Ann");
        MainActivity main = StandIns.open(MainActivity.class, null);
        // Each tap records one start, which is read and consumed before the next tap.
        StandIns.tap(main, R.string.main_start_meeting);
        assertEquals(StartMeetingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StandIns.tap(main, R.string.main_order_meeting);
        assertEquals(OrderMeetingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.title_bar_right).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The settings screen is told it was opened from main through a flag in the bundle.
        assertTrue(setting.getBundleExtra("bundle").getBoolean("isFromMain"));
    }

    @Test
    public void sharedLinkOpensStartWithTheNumberOrTellsTheMeetingEnded() {
        StandIns.login("13500000008", "Ann");
        StandIns.Member bob = new StandIns.Member("13500000018", "Bob");
        // Both meetings are created by Bob and run for one hour from now; the second is then ended
        // on the server.
        long now = System.currentTimeMillis();
        JsonObject live = bob.schedule("Live", now, now + 3600_000L, "");
        JsonObject ended = bob.schedule("Ended", now, now + 3600_000L, "");
        bob.call("meeting/" + ended.get("id").getAsString() + "/end", "{}");

        // a deep link handed on by the splash
        Bundle bundle = new Bundle();
        bundle.putString("schemeDataString", "https://example.org/share?meetingId=" + live.get("id").getAsString());
        // The bundle imitates what the splash hands on, here with "isHttp" set to false.
        bundle.putBoolean("isHttp", false);
        MainActivity main = StandIns.open(MainActivity.class, new Intent().putExtra("bundle", bundle));
        // The meeting lookup runs asynchronously, so the test waits until a start has been
        // recorded.
        StandIns.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartMeetingActivity.class.getName(), start.getComponent().getClassName());
        StartMeetingActivity startMeeting = StandIns.open(StartMeetingActivity.class, start);
        // The start screen opens with the meeting's number already filled in as the code.
        assertEquals(live.get("number").getAsString(), ((EditText) startMeeting.findViewById(R.id.start_meeting_code)).getText().toString());

        // a copied link to a meeting that has ended
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no deep link, the new main screen reads the clipboard and looks up the copied link
        // instead.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://example.org/share?meetingId=" + ended.get("id").getAsString()));
        MainActivity again = StandIns.open(MainActivity.class, null);
        String endedText = again.getString(R.string.main_link_join_meeting_end);
        StandIns.await(() -> endedText.equals(ShadowToast.getTextOfLatestToast()));
        // For an ended meeting the screen only shows a toast and starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        // back on the screen with the link still copied: told once more, not once per resume
        List<MeetingInfoRepo> answers = new ArrayList<>();
        // observeForever delivers the value that is already set straight away, so answers holds
        // one entry before the resume and two once the resume has made a new lookup.
        new ViewModelProvider(again, new CommonViewModelFactory()).get(MainViewModel.class).getMeetingInfoLiveData().observeForever(answers::add);
        int told = ShadowToast.shownToastCount();
        StandIns.controller(again).pause().resume();
        StandIns.await(() -> answers.size() == 2);
        // The resume that repeats the lookup adds exactly one toast.
        assertEquals(told + 1, ShadowToast.shownToastCount());

        // copied text that is no link
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "Note: 5pm"));
        int toasts = ShadowToast.shownToastCount();
        MainActivity note = StandIns.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(note.isFinishing());
        assertNull(shadowOf(note).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void mainPromptsTheUpgradeInvitesAfterSchedulingAndLogsOutWhenKicked() {
        String userId = StandIns.login("13500000009", "Ann");
        // Publishes a newer version with its notes, a flag and a download address, which main
        // shows as an upgrade prompt.
        StandIns.server.publishVersion("160631195", "Faster joins", true, "https://example.org/app.apk");
        MainActivity main = StandIns.open(MainActivity.class, null);
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster joins", ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        // The prompt cannot be cancelled, so it can only be left through its buttons.
        assertFalse(shadowOf(upgrade).isCancelable());
        // Confirming opens the download address as a VIEW intent for the browser.
        StandIns.confirm();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/app.apk", browser.getDataString());

        // the order screen reports a scheduled meeting
        ScheduleRepo order = StandIns.await(new MeetingModel().scheduleMeeting("Plan", at(2030, Calendar.MAY, 6, 9),
                at(2030, Calendar.MAY, 6, 10), "", "1234", false)).getData();
        // Posting the same event the order screen posts after a successful scheduling makes main
        // show its invite dialog with that meeting's link.
        EventBus.getDefault().post(new Event.OrderSuccessEvent("https://example.org/share?meetingId=" + order.getId(), order));
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        invite.findViewById(R.id.invite_alert_copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping copy in the invite puts exactly the event's link on the clipboard.
        assertEquals("https://example.org/share?meetingId=" + order.getId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the same user connects from another device
        ImCloud.connect(ImCloud.issueToken(userId));
        StandIns.await(main::isFinishing);
        assertEquals(main.getString(R.string.off_line), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Being kicked shows the offline toast, returns to the splash and clears the stored login
        // flag.
        assertFalse(CacheManager.getInstance().getIsLogin());
    }

    /** The permissions of the screen's pending request, as the system's dialog gets them. */
    private static String[] requested(Activity activity) {
        // Peeks rather than takes, so the request stays pending for answer to consume.
        return shadowOf(activity).peekNextStartedActivityForResult().intent.getStringArrayExtra(PERMISSION_NAMES);
    }

    /** The system's answer to the screen's pending permission request. */
    private static void answer(Activity activity, int... results) {
        // Takes the pending request, so a later call to requested sees only a newer request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Sends back the same permission names with one result per name in the order asked, as the
        // system dialog would; passing a single result therefore suits only a request for a single
        // permission.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, request.getStringArrayExtra(PERMISSION_NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static void schedule(String subject, long start) {
        // Every meeting lasts 30 minutes (1,800,000 ms) and has empty strings for the remaining
        // text fields and false for its flag.
        StandIns.await(new MeetingModel().scheduleMeeting(subject, start, start + 1800_000L, "", "", false));
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first sets minutes, seconds and milliseconds to zero, so the result depends
        // only on the arguments and the default time zone; month is Calendar's zero-based
        // constant.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /** The first text of a row: a day's title, or a meeting's subject. */
    private static String text(View row) {
        // Descends through the first child of each ViewGroup until it reaches a TextView, which is
        // either a day's title row itself or the first text inside a meeting row.
        return row instanceof TextView ? ((TextView) row).getText().toString() : text(((ViewGroup) row).getChildAt(0));
    }
}
