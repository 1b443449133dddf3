/*
 * Calls the login, order, start and call-screen view models directly, each built on a fresh
 * MeetingModel, against the meeting server and the IM cloud, to check how they refuse bad input
 * and handle edge cases. A catch-all subscriber records every EventBus event, so a test can wait
 * for one event type or check that none arrived. Each refusal is checked by the toast text it
 * leaves. idle() runs pending main-looper work before any check that something did not happen.
 * tearDown unregisters the subscriber and disconnects the IM client, so each test starts
 * unconnected.
 */
package cn.rongcloud.sealmeeting.ui.activity;

import static cn.rongcloud.sealmeeting.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.lifecycle.NewCallMeetingLifecycle;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel;
import cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel;
import cn.rongcloud.sealmeetinglib.client.IMClient;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.im.ImCloud;
import standin.im.Session;

/** The view models' requests as the screens make them, against the meeting server and IM stand-ins: their refusals and edges. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRequestsTest extends StandIns.AppTest {
    /**
     * Copy-on-write because events can be posted from background threads while the test scans the
     * list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    // stands for the call screen, whose lifecycle the observer follows
    private final LifecycleOwner callScreen = () -> null;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Login and joins connect the IM client; disconnecting keeps the next test from receiving
        // this test's chat-room traffic.
        RongIMClient.getInstance().disconnect();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void loginRefusesAnEmptyCodeAndSendsANewUserToInfoSet() {
        LoginViewModel login = new LoginViewModel(new MeetingModel());
        // An empty code is refused before any request: login returns false and shows a toast.
        assertFalse(login.login("13700000005", ""));
        assertEquals(app.getString(R.string.login_code_null), ShadowToast.getTextOfLatestToast());

        // a new user has no name yet
        await(new MeetingModel().sendCode("13700000005").getNetStateMutableLiveData());
        assertTrue(login.login("13700000005", StandIns.server.smsCode("13700000005")));
        // A user with no name yet is sent to InfoSetActivity and marked as new in the cache.
        assertEquals(InfoSetActivity.class, await(login.getJumpActionLiveData()));
        assertTrue(CacheManager.getInstance().isNewUser());
    }

    @Test
    public void orderIsRefusedWithoutTitleOrWithEndBeforeStart() {
        StandIns.login("13700000001", "Ann");
        OrderMeetingViewModel order = new OrderMeetingViewModel(new MeetingModel());
        // The start is one hour ahead and the end one minute before it, so only the title decides
        // the first refusal.
        long start = System.currentTimeMillis() + 3600_000;
        CacheManager.getInstance().cacheMeetingStartTime(start);
        CacheManager.getInstance().cacheMeetingEndTime(start - 60_000);

        // The title is checked before the times, so the first call gets the title toast and the
        // second gets the duration toast.
        order.orderMeeting("", "10:00", "1 h", "", "", false);
        assertEquals(app.getString(R.string.order_meeting_title_null), ShadowToast.getTextOfLatestToast());
        order.orderMeeting("Review", "10:00", "1 h", "", "", false);
        assertEquals(app.getString(R.string.order_meeting_sustain_error), ShadowToast.getTextOfLatestToast());
        // Idling first lets any posted value arrive, so the null shows that no schedule was
        // produced.
        idle();
        assertNull(order.getScheduleLiveData().getValue());

        // an end equal to the start passes
        CacheManager.getInstance().cacheMeetingEndTime(start);
        // With the end equal to the start the order goes through, so only an end strictly before
        // the start is refused.
        order.orderMeeting("Review", "10:00", "1 h", "", "", false);
        assertEquals(start, await(order.getScheduleLiveData()).getEndDt());
    }

    @Test
    public void joinRefusesAnEmptyNameOrNumberAndAWrongPassword() {
        // Another member schedules a meeting with password "1234" (start 1 ms, end 2 ms); only its
        // number is kept.
        String number = new StandIns.Member("13700000002", "Ann").schedule("Board", 1L, 2L, "1234").get("number").getAsString();
        StandIns.login("13700000003", "Bob");
        StartMeetingViewModel start = new StartMeetingViewModel(new MeetingModel());
        List<JoinMeetingRepo> joined = new ArrayList<>();
        // observeForever records every posted value, including the null a failed join posts.
        start.getJoinMeetingMutableLiveData().observeForever(joined::add);

        // The name is checked before the number, so an empty name gets its own toast even when a
        // number is given.
        assertFalse(start.joinMeeting("", "", number, ""));
        assertEquals(app.getString(R.string.dialog_update_name_null), ShadowToast.getTextOfLatestToast());
        assertFalse(start.joinMeeting("", "Bob", "", ""));
        assertEquals(app.getString(R.string.start_meeting_code_null), ShadowToast.getTextOfLatestToast());

        // Cleared so only events from the coming join are considered.
        events.clear();
        assertTrue(start.joinMeeting("", "Bob", number, ""));
        // Without a password the join asks for one through an event, and the join LiveData posts
        // nothing.
        await(() -> events.stream().anyMatch(e -> e instanceof Event.JoinMeetingNeedPasswordEvent));
        idle();
        // the password dialog answers it, not a failed join
        assertTrue(joined.isEmpty());

        // A wrong password posts null to the join LiveData and a password-error event.
        start.joinMeeting("", "Bob", number, "9999");
        await(() -> joined.size() == 1);
        assertNull(joined.get(0));
        assertTrue(events.stream().anyMatch(e -> e instanceof Event.JoinMeetingPasswordErrorEvent));
    }

    @Test
    public void callScreenTakesNoChatOnceDestroyed() {
        StandIns.login("13700000004", "Ann");
        String number = CacheManager.getInstance().getUserPersonalMeetingNumber();
        String meetingId = await(new MeetingModel().joinMeeting("", "Ann", number, "")).getData().getId();
        // The local client must be in the chat room to receive bob's messages.
        IMClient.getInstance().joinImRoom(meetingId, null);
        Session bob = ImCloud.connect(ImCloud.issueToken("bob"));
        bob.joinChatRoom(meetingId);
        idle();

        // createUnsafe skips the main-thread check; moving to ON_RESUME walks the observer through
        // create, start and resume.
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(callScreen);
        lifecycle.addObserver(new NewCallMeetingLifecycle());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        bob.sendMessage(Message.obtain(meetingId, Conversation.ConversationType.CHATROOM, new TextMessage("hello")));
        await(() -> events.stream().anyMatch(e -> e instanceof Event.OnReceiverMessageEvent));

        // After ON_DESTROY the observer must turn no chat message into an OnReceiverMessageEvent.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        events.clear();
        bob.sendMessage(Message.obtain(meetingId, Conversation.ConversationType.CHATROOM, new TextMessage("bye")));
        // Pending work runs before the absence check, so a late delivery would still be caught.
        idle();
        assertTrue(events.stream().noneMatch(e -> e instanceof Event.OnReceiverMessageEvent));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
