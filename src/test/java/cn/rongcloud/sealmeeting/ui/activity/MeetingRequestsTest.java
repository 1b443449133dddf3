package cn.rongcloud.sealmeeting.ui.activity;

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
import cn.rongcloud.common.net.client.HttpClient;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.MeetingRoomMemberManager;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;
import cn.rongcloud.sealmeeting.lifecycle.NewCallMeetingLifecycle;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel;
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
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.im.ImCloud;
import standin.im.Session;
import standin.server.MeetingServer;

/** The view models' requests as the screens make them, against the meeting server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingRequestsTest {
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Application app;
    private MeetingServer server;
    private MeetingModel model;
    // stands for the call screen, whose lifecycle the observer follows
    private final LifecycleOwner callScreen = () -> null;

    @Before
    public void setUp() {
        server = MeetingServer.start();
        app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(app);
        HttpClient.getInstance().init(app);
        ToastUtil.init(app);
        model = new MeetingModel();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RongIMClient.getInstance().disconnect();
        server.stop();
        System.clearProperty("app.server");
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void loginAsksForMissingInputThenCachesTheUserAndPicksTheScreen() {
        LoginViewModel login = new LoginViewModel(model);
        login.sendAuthCode();
        assertEquals(app.getString(R.string.login_mobile_null), ShadowToast.getTextOfLatestToast());
        assertFalse(login.login("13700000005", ""));
        assertEquals(app.getString(R.string.login_code_null), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(login.getLoginClickAuthCode().getValue());

        login.setLoginMobileLiveData("13700000005");
        login.sendAuthCode();
        await(() -> Boolean.TRUE.equals(login.getLoginClickAuthCode().getValue()));
        assertTrue(login.login("13700000005", server.smsCode("13700000005")));
        // a new user has no name yet
        await(() -> login.getJumpActionLiveData().getValue() == InfoSetActivity.class);
        CacheManager cache = CacheManager.getInstance();
        assertTrue(cache.getIsLogin());
        assertTrue(cache.isNewUser());
        assertEquals("13700000005", cache.getUserPhone());
        assertEquals(cache.getUserId(), ImCloud.connect(cache.getToken()).getUserId());

        await(model.updateUserInfo("Ann", null));
        login.sendAuthCode();
        await(() -> server.smsCode("13700000005") != null);
        login.login("13700000005", server.smsCode("13700000005"));
        await(() -> login.getJumpActionLiveData().getValue() == MainActivity.class);
        assertEquals("Ann", cache.getUserName());
        assertFalse(cache.isNewUser());
    }

    @Test
    public void orderIsRefusedWithoutTitleWithEndBeforeStartOrWithShortPassword() {
        login("13700000001", "Ann");
        OrderMeetingViewModel order = new OrderMeetingViewModel(model);
        long start = System.currentTimeMillis() + 3600_000;
        CacheManager.getInstance().cacheMeetingStartTime(start);
        CacheManager.getInstance().cacheMeetingEndTime(start - 60_000);

        order.orderMeeting("", "10:00", "1 h", "", "", false);
        assertEquals(app.getString(R.string.order_meeting_title_null), ShadowToast.getTextOfLatestToast());
        order.orderMeeting("Review", "10:00", "1 h", "", "", false);
        assertEquals(app.getString(R.string.order_meeting_sustain_error), ShadowToast.getTextOfLatestToast());
        CacheManager.getInstance().cacheMeetingEndTime(start);
        order.orderMeeting("Review", "10:00", "1 h", "", order.getPASSWORDERROR(), false);
        assertEquals(app.getString(R.string.order_meeting_pwd_format_error), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(order.getNetStateLiveData().getValue());

        // an end equal to the start passes
        order.orderMeeting("Review", "10:00", "1 h", "", "", false);
        await(() -> order.getNetStateLiveData().getValue() != null);
        assertEquals(start, order.getNetStateLiveData().getValue().getEndDt());
    }

    @Test
    public void joinAsksForThePasswordThenRefusesAWrongOne() {
        login("13700000002", "Ann");
        ScheduleRepo board = await(model.scheduleMeeting("Board", 1L, 2L, "", "1234", false)).getData();
        login("13700000003", "Bob");
        StartMeetingViewModel start = new StartMeetingViewModel(model);
        List<JoinMeetingRepo> joined = new ArrayList<>();
        start.getJoinMeetingMutableLiveData().observeForever(joined::add);

        assertFalse(start.joinMeeting("", "", board.getNumber(), ""));
        assertEquals(app.getString(R.string.dialog_update_name_null), ShadowToast.getTextOfLatestToast());
        assertFalse(start.joinMeeting("", "Bob", "", ""));
        assertEquals(app.getString(R.string.start_meeting_code_null), ShadowToast.getTextOfLatestToast());

        events.clear();
        assertTrue(start.joinMeeting("", "Bob", board.getNumber(), ""));
        await(() -> events.stream().anyMatch(e -> e instanceof Event.JoinMeetingNeedPasswordEvent));
        idle();
        // the password dialog answers it, not a failed join
        assertTrue(joined.isEmpty());

        start.joinMeeting("", "Bob", board.getNumber(), "9999");
        await(() -> joined.size() == 1);
        assertNull(joined.get(0));
        assertTrue(events.stream().anyMatch(e -> e instanceof Event.JoinMeetingPasswordErrorEvent));

        start.joinMeeting("", "Bob", board.getNumber(), "1234");
        await(() -> joined.size() == 2);
        assertEquals(board.getId(), joined.get(1).getId());
    }

    @Test
    public void callScreenGetsChatRenamesAndTheMemberCount() {
        UserRepo me = login("13700000004", "Ann");
        JoinMeetingRepo meeting = await(model.joinMeeting("", "Ann", me.getPersonalMeetingNumber(), "")).getData();
        IMClient.getInstance().init(app, "key");
        IMClient.getInstance().connect(me.getImToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        idle();
        IMClient.getInstance().joinImRoom(meeting.getId(), null);
        Session bob = ImCloud.connect(ImCloud.issueToken("bob"));
        bob.joinChatRoom(meeting.getId());
        idle();

        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(callScreen);
        lifecycle.addObserver(new NewCallMeetingLifecycle());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        MemberManagerViewModel manager = new MemberManagerViewModel(model);
        manager.changeUserMeetingName("Annie", meeting.getId());
        await(() -> Boolean.TRUE.equals(manager.getMeetingUpdateNameLiveData().getValue()));
        await(() -> events.stream().anyMatch(e -> e instanceof Event.OnReceiveMeetingMemberEvent));
        MeetingMemberMessage renamed = events.stream().filter(e -> e instanceof Event.OnReceiveMeetingMemberEvent)
                .map(e -> ((Event.OnReceiveMeetingMemberEvent) e).getMeetingMemberMessage()).findFirst().get();
        assertEquals(1, renamed.getType());
        assertEquals(me.getUserId(), renamed.getTargetId());
        assertEquals("Annie", renamed.getTargetName());

        bob.sendMessage(Message.obtain(meeting.getId(), Conversation.ConversationType.CHATROOM, new TextMessage("hello")));
        await(() -> events.stream().anyMatch(e -> e instanceof Event.OnReceiverMessageEvent));

        // the member screen opens over the call screen
        MeetingRoomMemberManager.getInstance().init();
        MeetingRoomMemberManager.getInstance().getUserInfoList().add(new MeetingRoomUserInfo());
        MeetingRoomMemberManager.getInstance().getUserInfoList().add(new MeetingRoomUserInfo());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals(2, events.stream().filter(e -> e instanceof Event.SendAllMemberNumEvent)
                .mapToInt(e -> ((Event.SendAllMemberNumEvent) e).getNum()).findFirst().getAsInt());

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        events.clear();
        bob.sendMessage(Message.obtain(meeting.getId(), Conversation.ConversationType.CHATROOM, new TextMessage("bye")));
        idle();
        assertTrue(events.isEmpty());
    }

    private UserRepo login(String phone, String name) {
        await(model.sendCode(phone).getNetStateMutableLiveData());
        UserRepo user = await(model.login(phone, server.smsCode(phone))).getData();
        await(model.updateUserInfo(name, null));
        return user;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (results are posted from the network thread). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T await(androidx.lifecycle.LiveData<T> liveData) {
        await(() -> liveData.getValue() != null);
        return liveData.getValue();
    }
}
