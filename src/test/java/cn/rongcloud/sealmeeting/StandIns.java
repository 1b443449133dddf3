/*
 * Gives the Robolectric tests one set of helpers for driving the app against a MeetingServer and
 * an ImCloud. A test class extends AppTest, so the server starts before its tests and stops after
 * them, and closeScreens runs after each test. A test logs the app user in with login and opens
 * screens with open or enterCall, which record their controllers in the shared screens list. It
 * creates other users with Member and waits with await, which runs the main looper between short
 * real-time sleeps because the server and the engines answer on other threads. publish, messages
 * and received work on a user's Session: what his client signals to the RTC room and what it has
 * received.
 */
package cn.rongcloud.sealmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity;
import cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnUserLoginListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCStatusDate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.im.ImCloud;
import standin.im.Session;
import standin.server.MeetingServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the job tests share: the meeting server on loopback (started in @BeforeClass, before the app, so that
 * the app's HTTP client reaches it), the app user logged in as LoginActivity logs in, the screens a test opens
 * and closes, other users acting with their own auth and IM session, and the main looper run while the
 * stand-ins answer on their own threads.
 */
public final class StandIns {
    public static MeetingServer server;
    /**
     * Controllers of every screen open() opened, in opening order. closeScreens destroys them
     * newest first and empties the list, and controller() looks screens up here.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private StandIns() {
    }

    public static void startServer() {
        server = MeetingServer.start();
    }

    public static void stopServer() {
        server.stop();
        // Member.call builds its URLs from this property, so a Member call made after this has no
        // server address.
        System.clearProperty("app.server");
    }

    /**
     * Logs the app user in through LoginViewModel (which caches what the server answers) and the meeting library, and
     * names him (null: leaves him as he is); his user id.
     */
    public static String login(String phone, String name) {
        MeetingModel model = new MeetingModel();
        // The code must be requested before logging in, and login then passes whatever
        // server.smsCode answers for the phone.
        await(model.sendCode(phone).getNetStateMutableLiveData());
        LoginViewModel login = new LoginViewModel(model);
        login.login(phone, server.smsCode(phone));
        // The jump action is set once the login has gone through. By then CacheManager holds the
        // user id and auth that the rest of this method reads.
        await(login.getJumpActionLiveData());
        // A null name, or one equal to the cached name, skips the round trip. A new name is sent
        // first and then cached, so CacheManager matches the server.
        if (name != null && !name.equals(CacheManager.getInstance().getUserName())) {
            await(model.updateUserInfo(name, null));
            CacheManager.getInstance().cacheUserName(name);
        }
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals but must set the flag.
        boolean[] connected = {false};
        MeetingLibManager.getInstance().userLogin(CacheManager.getInstance().getUserId(), CacheManager.getInstance().getAuth(), null,
                new OnUserLoginListener() {
                    @Override
                    public void onSuccess() {
                        connected[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed connection throws an AssertionError with the library's message.
                        // If onSuccess never runs, the await below fails after its rounds.
                        throw new AssertionError(msg);
                    }
                });
        // Runs the main looper between checks until onSuccess has set the flag.
        await(() -> connected[0]);
        return CacheManager.getInstance().getUserId();
    }

    /** Opens the screen as the system opens it (created, started, resumed); closeScreens() ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that closeScreens destroys the screen after the test and controller() can
        // find it again.
        screens.add(controller);
        return controller.get();
    }

    /** The controller of a screen that open() opened, to take it through its lifecycle. */
    public static ActivityController<?> controller(Activity screen) {
        // Compared by identity. A screen not opened through open() has no entry, and get() throws
        // NoSuchElementException.
        return screens.stream().filter(controller -> controller.get() == screen).findFirst().get();
    }

    /**
     * In @After: destroys the screens the test opened, the last first (they leave the event bus, so that later tests'
     * events reach only their own), then runs the main looper until nothing has come to it for 100 ms: a delivery
     * left in it when it is reset would hold up the event bus's main-thread deliveries in the tests after.
     */
    public static void closeScreens() {
        // Newest first, so a screen opened from another is destroyed before the one beneath it.
        // Screens already destroyed, such as the start screen that enterCall ends, pass through
        // destroy() untouched.
        for (int i = screens.size() - 1; i >= 0; i--) {
            destroy(screens.get(i));
        }
        screens.clear();
        // quiet counts consecutive checks that found the looper idle and drops to 0 whenever a
        // task was waiting. Ten such checks 10 ms apart make the 100 ms. Idling each round runs
        // whatever did arrive.
        for (int quiet = 0; quiet < 10; ) {
            sleep();
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Takes the screen from where it is in its lifecycle to destroyed, as the system does. */
    public static void destroy(ActivityController<?> screen) {
        // The state is read once, before any step, so a RESUMED screen passes all three checks:
        // pause, stop, then destroy. A screen that is only CREATED gets destroy alone, and one
        // already DESTROYED gets nothing.
        Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            screen.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            screen.stop();
        }
        if (state != Lifecycle.State.DESTROYED) {
            screen.destroy();
        }
    }

    /**
     * The app user joins from StartMeetingActivity, camera and microphone on or off, the meeting of that number (null:
     * his personal meeting); the call screen it opens.
     */
    public static CallMeetingActivity enterCall(String number, boolean devicesOn) {
        // Opened through open(), so closeScreens still holds its controller after it is destroyed
        // below. The two switches and the code field are set before the join click.
        StartMeetingActivity start = open(StartMeetingActivity.class, null);
        ((ListItemSwitchButton) start.findViewById(R.id.start_meeting_video)).setChecked(devicesOn);
        ((ListItemSwitchButton) start.findViewById(R.id.start_meeting_audio)).setChecked(devicesOn);
        ((EditText) start.findViewById(R.id.start_meeting_code)).setText(number == null ? CacheManager.getInstance().getUserPersonalMeetingNumber() : number);
        // The join click makes the screen start the call screen and finish. Waiting for
        // isFinishing lets the server round trip complete first.
        start.findViewById(R.id.start_meeting_join).performClick();
        await(start::isFinishing);
        // Robolectric records the started intent instead of launching it. It is checked to be for
        // CallMeetingActivity and then opened as it is, with its extras.
        Intent call = shadowOf(start).getNextStartedActivity();
        assertEquals(CallMeetingActivity.class.getName(), call.getComponent().getClassName());
        // finished, it goes as the system ends it: it no longer takes the meeting's events
        destroy(controller(start));
        return open(CallMeetingActivity.class, call);
    }

    /** Taps the view showing that text, as the user does: the nearest view that takes clicks. */
    public static void tap(Activity screen, int text) {
        // A view whose text equals the string exactly must exist and be a TextView, or
        // findFirst().get() or the cast throws.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // the search also finds longer texts containing this one
        tap(found.stream().filter(view -> ((TextView) view).getText().toString().equals(screen.getString(text))).findFirst().get());
    }

    /** Taps the view as the user does: the nearest view that takes clicks, itself or one around it. */
    public static void tap(View view) {
        // Climbs from the view through its parents until one has a click listener, so tapping a
        // label inside a clickable row clicks the row. The view itself is used when it has a
        // listener, and some view on the way up must have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The positive button of the dialog shown last. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the screen shows in the view of that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the live data holds a value; that value. */
    public static <T> T await(LiveData<T> liveData) {
        // A live data holding null counts as not yet set, so this waits only for values that
        // arrive non-null.
        await(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    /** Runs the main looper until the condition holds: the server and the engines answer on their own threads. */
    public static void await(BooleanSupplier condition) {
        // At most 500 rounds of looper idle plus a 10 ms sleep, about five seconds of real time.
        // The condition is checked before each round, so one that already holds returns without
        // running the looper. The assertion fails the test if it never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Real time, not looper time, so the server and engine threads get to answer. An interrupt
     * fails the test.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The contents of that type that the session received, in order. */
    public static <T> List<T> messages(Session session, Class<T> type) {
        // Contents of other types are dropped, so an empty list means none of that type. It reads
        // the session's list as it stands at this moment.
        return session.getReceived().stream().map(Message::getContent).filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** Waits for the session to receive a content of that type that matches; the first such. */
    public static <T> T received(Session session, Class<T> type, Predicate<T> matches) {
        // messages is read again after the wait, and the first match in received order is returned
        // even if more have arrived.
        await(() -> messages(session, type).stream().anyMatch(matches));
        return messages(session, type).stream().filter(matches).findFirst().get();
    }

    /**
     * A user's streams in the RTC room as his client signals them: the microphone and the camera, on or off, and a
     * video stream for each tag he shares.
     */
    public static void publish(Session session, String roomId, boolean mic, boolean camera, String... shared) {
        String userId = session.getUserId();
        JSONArray uris = new JSONArray();
        // the microphone (media type 0), the camera (1), then what he shares; each keeps the uri it was published with
        for (int i = 0; i < 2 + shared.length; i++) {
            // i runs from 0 to 1 + shared.length. Index 0 is the microphone and 1 the camera, both
            // tagged RongCloudRTC, and each i from 2 takes shared[i - 2] as its tag. Math.min(i,
            // 1) gives media type 0 to the microphone and 1 to everything else.
            String tag = i < 2 ? "RongCloudRTC" : shared[i - 2];
            // For publish(s, "m", true, false, "ScreenShare") by user u, the entries are: id
            // u_RongCloudRTC, type 0, uri m/u/0, NORMAL; id u_RongCloudRTC, type 1, uri m/u/1,
            // DISABLED; id u_ScreenShare, type 1, uri m/u/ScreenShare, NORMAL.
            MediaResourceInfo info = new MediaResourceInfo(tag, userId + "_" + tag, Math.min(i, 1),
                    roomId + "/" + userId + "/" + (i < 2 ? String.valueOf(i) : tag), null);
            // Shared streams are always NORMAL; only the microphone and the camera follow their
            // flags.
            info.setRCRTCResourceState((i == 0 ? mic : i > 1 || camera) ? RCRTCResourceState.NORMAL : RCRTCResourceState.DISABLED);
            uris.put(info.getJsonObject());
        }
        // Each call sends the full list of the user's streams under uris. The state of every
        // stream must therefore be passed each time, not only the one that changes.
        session.setRTCUserResource(roomId, new RTCStatusDate[]{new RTCStatusDate("uris", uris.toString())},
                "RCRTC:TotalContentResources", new RTCStatusDate[0]);
    }


    /** Base of the test classes that run the app against the stand-ins: the server around the class, the screens closed after each test. */
    @RunWith(RobolectricTestRunner.class)
    public abstract static class AppTest {
        /**
         * Static, so JUnit runs it once per test class, and all tests of a class share one server.
         */
        @BeforeClass
        public static void startServer() {
            StandIns.startServer();
        }

        @AfterClass
        public static void stopServer() {
            StandIns.stopServer();
        }

        @After
        public void closeScreens() {
            StandIns.closeScreens();
        }
    }

    /** Another user, logged in at the server with his own auth and connected to the IM cloud. */
    public static final class Member {
        public final String userId;
        public final Session session;
        /**
         * Sent as the Authorization header by call(path, json).
         */
        private final String auth;

        public Member(String phone, String name) {
            // Logs in at the server directly, without the app. The code is requested with no auth,
            // and the login answer's data gives his user id, auth and IM token.
            call(null, "user/send_code", "{\"mobile\":\"" + phone + "\"}");
            JsonObject user = call(null, "user/login",
                    "{\"mobile\":\"" + phone + "\",\"verifyCode\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject();
            userId = user.get("userId").getAsString();
            auth = user.get("auth").getAsString();
            // Uses the instance call, so it needs auth, which is assigned just above. The name is
            // the one the app shows for him.
            call("user/update_info", "{\"userName\":\"" + name + "\"}");
            // An IM session of his own, separate from the app user's, through which his chat and
            // RTC rooms are joined.
            session = ImCloud.connect(user.get("imToken").getAsString());
        }

        /** Joins the meeting of that number at the server, its chat room, and its RTC room with camera and microphone on. */
        public String join(String number, String password) {
            // The server's answer carries the meeting id, which names both the chat room and the
            // RTC room below.
            String meetingId = call("meeting/join", "{\"number\":\"" + number + "\",\"password\":\"" + password + "\"}")
                    .getAsJsonObject().get("id").getAsString();
            session.joinChatRoom(meetingId);
            session.joinRTCRoom(meetingId);
            // Signals microphone and camera as on, with nothing shared.
            publish(session, meetingId, true, true);
            return meetingId;
        }

        /** Schedules a meeting at the server; the meeting as the server answers (id, number). */
        public JsonObject schedule(String subject, long start, long end, String password) {
            // start and end go as bare numbers and the others as quoted strings. The caller picks
            // the unit; CallJobsTest passes epoch milliseconds.
            return call("meeting/schedule", "{\"subject\":\"" + subject + "\",\"startDt\":" + start + ",\"endDt\":" + end
                    + ",\"password\":\"" + password + "\"}").getAsJsonObject();
        }

        /** A POST with this user's auth; the answer's data, the answer being a success. */
        public JsonElement call(String path, String json) {
            return call(auth, path, json);
        }

        private static JsonElement call(String auth, String path, String json) {
            try {
                // The path is appended to the app.server property as it stands, so the property
                // must end where a path can follow.
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
                connection.setRequestMethod("POST");
                // setDoOutput lets the connection send a body. Writing the body and then reading
                // the input stream performs the request.
                connection.setDoOutput(true);
                if (auth != null) {
                    // Left out when auth is null, as for send_code and login.
                    connection.setRequestProperty("Authorization", auth);
                }
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                // getInputStream throws an IOException for an HTTP error status, which surfaces as
                // UncheckedIOException below.
                JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                // A success HTTP status is not enough: the body's code must equal
                // NetResult.SUCCESS_CODE. On failure the message prints the whole answer.
                assertEquals(answer.toString(), NetResult.SUCCESS_CODE, answer.get("code").getAsInt());
                return answer.get("data");
            } catch (IOException e) {
                // Rethrown unchecked, so it fails the test where it happens.
                throw new UncheckedIOException(e);
            }
        }
    }
}
