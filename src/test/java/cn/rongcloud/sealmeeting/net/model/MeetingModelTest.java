package cn.rongcloud.sealmeeting.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.common.net.client.HttpClient;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.bean.repo.AppVersionRepo;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;
import cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel;
import cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel;
import cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.im.ImCloud;
import standin.server.MeetingServer;

/** The request layer, through the view models where they exist, against the meeting server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingModelTest {
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private MeetingServer server;
    private MeetingModel model;

    @Before
    public void setUp() {
        server = MeetingServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(app);
        HttpClient.getInstance().init(app);
        model = new MeetingModel();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty("app.server");
    }

    @Subscribe
    public void onResultCode(Event.ResultCodeSendEvent event) {
        events.add(event.getCode());
    }

    @Subscribe
    public void onNeedPassword(Event.JoinMeetingNeedPasswordEvent event) {
        events.add("need password");
    }

    @Subscribe
    public void onPasswordError(Event.JoinMeetingPasswordErrorEvent event) {
        events.add("wrong password");
    }

    @Test
    public void loginTakesTheSmsCodeSentToThePhone() {
        assertEquals(MeetingServer.NOT_LOGGED_IN, await(model.getHistory()).getCode());
        assertTrue(await(model.sendCode("13800000001")));
        NetResult<UserRepo> wrong = await(model.login("13800000001", server.smsCode("13800000001") + "0"));
        assertEquals(MeetingServer.WRONG_CODE, wrong.getCode());
        assertNull(wrong.getData());
        assertTrue(events.contains(MeetingServer.WRONG_CODE));

        UserRepo user = await(model.login("13800000001", server.smsCode("13800000001"))).getData();
        assertTrue(user.isNewUser());
        assertEquals(9, user.getPersonalMeetingNumber().length());
        assertEquals(user.getUserId(), ImCloud.connect(user.getImToken()).getUserId());
        // the net layer now sends the auth of the login
        assertEquals(NetResult.SUCCESS_CODE, await(model.getHistory()).getCode());
    }

    @Test
    public void scheduledMeetingShowsInHistoryAndDetailUntilDeleted() {
        UserRepo host = login("13800000002", "Ann");
        long start = System.currentTimeMillis() + 3600_000;
        CacheManager.getInstance().cacheMeetingStartTime(start);
        CacheManager.getInstance().cacheMeetingEndTime(start + 1800_000);
        OrderMeetingViewModel order = new OrderMeetingViewModel(model);
        order.orderMeeting("Review", "10:00", "10:30", "", "1234", false);
        ScheduleRepo scheduled = await(order.getNetStateLiveData());
        assertEquals(start, scheduled.getStartDt());

        MainViewModel main = new MainViewModel(model, new VersionModel());
        main.getHistory();
        MeetingHistoryRepo history = await(main.getMainHistoryLiveData()).get(0);
        assertEquals(scheduled.getId(), history.getId());
        assertEquals("Review", history.getSubject());
        assertEquals(host.getUserId(), history.getCreatorId());
        main.requestMeetingInfo(history.getId());
        MeetingInfoRepo info = await(main.getMeetingInfoLiveData());
        assertEquals(0, info.getStatus());
        assertEquals(scheduled.getNumber(), info.getNumber());
        assertEquals("1234", info.getPassword());

        DetailViewModel detail = new DetailViewModel(model);
        detail.meetingUserInfo(history.getId(), Collections.singletonList(host.getUserId()));
        assertEquals("Ann", await(detail.getListMutableLiveData()).get(0).getUserName());
        detail.deleteMeeting(history.getId());
        assertTrue(await(detail.getDeleteMeetingMutableLiveData()));

        assertTrue(await(model.getHistory()).getData().isEmpty());
        assertNull(await(model.meetingUserInfo(history.getId(), Collections.singletonList(host.getUserId()))).getData());
    }

    @Test
    public void joinAsksForThePasswordOnlyWhereTheMeetingHasOne() {
        UserRepo host = login("13800000003", "Ann");
        ScheduleRepo locked = await(model.scheduleMeeting("Board", 1L, 2L, "", "1234", false)).getData();
        JoinMeetingRepo personal = await(model.joinMeeting("", "Ann", host.getPersonalMeetingNumber(), "")).getData();
        assertEquals(host.getPersonalMeetingNumber(), personal.getNumber());

        login("13800000004", "Bob");
        assertEquals(personal.getId(), await(model.joinMeeting("", "Bob", host.getPersonalMeetingNumber(), "")).getData().getId());
        events.clear();
        NetResult<JoinMeetingRepo> result = await(model.joinMeeting("", "Bob", locked.getNumber(), ""));
        assertNull(result.getData());
        assertEquals(List.of(MeetingModel.CODE_PASSWORD_NEEDED, "need password"), events);
        events.clear();
        assertNull(await(model.joinMeeting("", "Bob", locked.getNumber(), "9999")).getData());
        assertEquals(List.of(MeetingModel.CODE_WRONG_PASSWORD, "wrong password"), events);
        assertEquals(locked.getId(), await(model.joinMeeting("", "Bob", locked.getNumber(), "1234")).getData().getId());
    }

    @Test
    public void versionCheckGivesTheNumericCodeOfTheLatestRelease() {
        login("13800000005", "Ann");
        server.publishVersion("160631200", "Fixes", true, "https://example.org/app.apk");
        MainViewModel main = new MainViewModel(model, new VersionModel());
        main.checkVersion();
        AppVersionRepo version = await(main.getAppVersionLiveData());
        assertTrue(Long.parseLong(version.getVersionCode()) > 160631194);
        assertTrue(version.isForceUpgrade());
        assertFalse(version.getDownloadUrl().isEmpty());
    }

    private UserRepo login(String phone, String name) {
        assertTrue(await(model.sendCode(phone)));
        await(model.login(phone, server.smsCode(phone)));
        return await(model.updateUserInfo(name, null)).getData();
    }

    private static boolean await(NetStateLiveData state) {
        await(state.getNetStateMutableLiveData());
        return state.isSuccess();
    }

    /** Runs the main looper until the LiveData holds a value (posted from the network thread). */
    private static <T> T await(LiveData<T> liveData) {
        for (int i = 0; i < 1000 && liveData.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return liveData.getValue();
    }
}
