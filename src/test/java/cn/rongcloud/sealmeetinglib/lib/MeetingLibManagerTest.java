/*
 * Robolectric tests drive MeetingLibManager end to end against MeetingServer and ImCloud: IM
 * login, joining and quitting a meeting, and device control. Listener interfaces are implemented
 * by a recording proxy: calls keeps the callback names in order and args the latest arguments of
 * each name. EventBus events gather in events. Other participants are StandIns.Member objects with
 * their own sessions, and their view of the chat room and the RTC room shows whether the app user
 * really joined or left.
 */
package cn.rongcloud.sealmeetinglib.lib;

import static cn.rongcloud.sealmeeting.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeetinglib.bean.message.DeviceControlMessage;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.DeviceType;
import cn.rongcloud.sealmeetinglib.common.OperationType;
import cn.rongcloud.sealmeetinglib.event.LibEvent;
import cn.rongcloud.sealmeetinglib.listener.OnControlDeviceRequestListener;
import cn.rongcloud.sealmeetinglib.listener.OnJoinMeetingListener;
import cn.rongcloud.sealmeetinglib.listener.OnUserLoginListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.RTCUser;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.MeetingServer;

/** The meeting library as the screens call it (SealMeetingApp started), against the server and IM stand-ins; other members act through their own sessions. */
@RunWith(RobolectricTestRunner.class)
public class MeetingLibManagerTest extends StandIns.AppTest {
    private final MeetingLibManager manager = MeetingLibManager.getInstance();
    /** Listener callbacks by name, in order; one not on the main thread is marked. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The latest arguments of each callback by method name; a later call with the same name
     * overwrites the earlier entry.
     */
    private final Map<String, Object[]> args = new ConcurrentHashMap<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Set only after a join has succeeded, so tearDown uninits RTCClient only when a room was
     * entered.
     */
    private boolean joined;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (joined) {
            RTCClient.getInstance().unInit();
        }
        // IM is disconnected whether or not a room was joined, since logging in or joining
        // connects it.
        RongIMClient.getInstance().disconnect();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void loginWithATokenNotIssuedIsReportedByOnError() {
        // ImCloud never issued this cached token, so the connection is refused as
        // RC_CONN_TOKEN_INCORRECT, whose number reaches onError as its first argument.
        CacheManager.getInstance().cacheToken("made-up");
        manager.userLogin("nobody", "", null, listener(OnUserLoginListener.class));
        await(() -> calls.size() == 1);
        // Exactly one callback at this point: onError, with no onSuccess before it.
        assertEquals(List.of("onError"), calls);
        assertEquals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT.getValue(), args.get("onError")[0]);
    }

    @Test
    public void joiningGivesTheControlInfoThenTheChatRoomAndTheRtcRoom() {
        String me = StandIns.login("13900000002", "Me");
        // openMeeting reads the personal meeting number from CacheManager, so a login has to come
        // first.
        String meetingId = openMeeting();
        StandIns.Member ann = member("13900000003");
        // join waits for both the IM and the RTC success, so the first callback, onSuccess with
        // the control info, is checked afterwards.
        join(meetingId);
        assertEquals("onSuccess", calls.get(0));
        assertEquals(me, ((MeetingControlInfoRepo) args.get("onSuccess")[0]).getHostId());
        assertEquals(meetingId, args.get("onIMSuccess")[0]);
        assertEquals(meetingId, ((RCRTCRoom) args.get("onRTCSuccess")[0]).getRoomId());
        // Membership is seen from Ann's side: the chat room's member ids and the RTC room's
        // members as she sees them.
        assertTrue(chatMembers(ann, meetingId).contains(me));
        assertTrue(rtcMembers(ann, meetingId).contains(me));

        // quitMeeting gets a null listener; leaving is seen only in Ann's views, polled until me
        // is gone from both rooms.
        manager.quitMeeting(meetingId, null);
        await(() -> !chatMembers(ann, meetingId).contains(me) && !rtcMembers(ann, meetingId).contains(me));
    }

    @Test
    public void aFailedJoinIsReportedOnceByOnError() {
        StandIns.login("13900000004", "Me");
        manager.joinMeeting(RuntimeEnvironment.getApplication(), "no-such-meeting", listener(OnJoinMeetingListener.class));
        await(() -> calls.size() == 1);
        assertEquals(List.of("onError"), calls);
        // The server's NO_MEETING code reaches onError unchanged.
        assertEquals(MeetingServer.NO_MEETING, args.get("onError")[0]);

        // the control info comes, but without IM neither room can be joined; nor does the timeout add an error
        String meetingId = openMeeting();
        RongIMClient.getInstance().disconnect();
        calls.clear();
        manager.joinMeeting(RuntimeEnvironment.getApplication(), meetingId, listener(OnJoinMeetingListener.class));
        // Two calls: onSuccess for the control info, then onError for the rooms that cannot be
        // joined.
        await(() -> calls.size() == 2);
        // The sleep gives background threads time to finish. The looper then runs 20 seconds of
        // main-thread time so any join timeout fires; the list must still hold only those two
        // calls.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("onSuccess", "onError"), calls);
    }

    @Test
    public void aDeviceRequestIsNotShownToItsSenderButTheAnswerIs() {
        StandIns.login("13900000007", "Me");
        String meetingId = openMeeting();
        StandIns.Member ann = member("13900000008");
        join(meetingId);

        // the app asks Ann to open her camera; its own request is not shown to it, her answer is
        manager.controlDevice(meetingId, List.of(ann.userId), DeviceType.TYPE_CAMERA, OperationType.OPERATION_OPEN,
                listener(OnControlDeviceRequestListener.class));
        // Waits until Ann's session has received a DeviceControlMessage aimed only at her.
        StandIns.received(ann.session, DeviceControlMessage.class, request -> request.getTargetIds().equals(List.of(ann.userId)));
        // Ann accepts through the server's answer endpoint, and the result returns to the app as
        // an event with accept set.
        ann.call("meeting/" + meetingId + "/control/device/answer", "{\"accept\":true}");
        assertTrue(awaitEvent(LibEvent.DeviceControlResultNtfyEvent.class).isAccept());
        // Checked after the answer has arrived, so an echo of the app's own request would already
        // be in events.
        assertFalse(events.stream().anyMatch(LibEvent.RequestDeviceControlNtfyEvent.class::isInstance));
        // Every listener callback so far ran on the main looper's thread.
        assertFalse(calls.stream().anyMatch(call -> call.startsWith("off main")));
    }

    /** Starts the app user's personal meeting at the server; the meeting id. */
    private static String openMeeting() {
        String number = CacheManager.getInstance().getUserPersonalMeetingNumber();
        // await waits for the server's answer, and its data id is the meeting id that the chat
        // room and RTC room use.
        return await(new MeetingModel().joinMeeting("", "Me", number, "")).getData().getId();
    }

    private void join(String meetingId) {
        manager.joinMeeting(RuntimeEnvironment.getApplication(), meetingId, listener(OnJoinMeetingListener.class));
        await(() -> calls.contains("onIMSuccess") && calls.contains("onRTCSuccess"));
        joined = true;
    }

    /** A listener of the given type that records its callbacks. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // Every method of the interface reaches this one handler. It stores the arguments, using
        // an empty array for a call without any, and appends the name, prefixed with off main when
        // not on the main looper's thread. It returns null, which suits void methods only.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            args.put(method.getName(), arguments == null ? new Object[0] : arguments);
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ") + method.getName());
            return null;
        });
    }

    private static List<String> chatMembers(StandIns.Member member, String roomId) {
        // Asks for at most 20 member ids, so the check holds only while the room has no more than
        // 20 members.
        return member.session.getChatRoomInfo(roomId, 20, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC).getMemberIds();
    }

    private static List<String> rtcMembers(StandIns.Member member, String roomId) {
        List<String> ids = new ArrayList<>();
        // Joins to get the member list, then exits at once so Ann does not stay in the RTC room
        // between checks.
        for (RTCUser user : member.session.joinRTCRoom(roomId)) {
            ids.add(user.getUserId());
        }
        member.session.exitRTCRoom(roomId);
        return ids;
    }

    /** Another user, in the app user's personal meeting, its chat room and its RTC room. */
    private static StandIns.Member member(String phone) {
        StandIns.Member member = new StandIns.Member(phone, "Ann");
        // Ann joins the same personal meeting number that openMeeting starts, so she is present
        // before the app joins.
        member.join(CacheManager.getInstance().getUserPersonalMeetingNumber(), "");
        return member;
    }

    /** Waits for an event of that type; the last such. */
    private <T> T awaitEvent(Class<T> type) {
        await(() -> events.stream().anyMatch(type::isInstance));
        // reduce keeps the second of each pair, which yields the last matching event. get() cannot
        // find it empty, because the await already saw one.
        return type.cast(events.stream().filter(type::isInstance).reduce((first, second) -> second).get());
    }
}
