package cn.rongcloud.sealmeetinglib.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeetinglib.bean.message.DeviceControlMessage;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.DeviceType;
import cn.rongcloud.sealmeetinglib.common.OperationType;
import cn.rongcloud.sealmeetinglib.event.LibEvent;
import cn.rongcloud.sealmeetinglib.listener.OnControlDeviceRequestListener;
import cn.rongcloud.sealmeetinglib.listener.OnHostChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnJoinMeetingListener;
import cn.rongcloud.sealmeetinglib.listener.OnRequestMeetingControlInfo;
import cn.rongcloud.sealmeetinglib.listener.OnUserLoginListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCUser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.im.ImCloud;
import standin.im.Session;
import standin.server.MeetingServer;

/** The meeting library as the screens call it (SealMeetingApp started), against the server and IM stand-ins; other members act through their own sessions. */
@RunWith(RobolectricTestRunner.class)
public class MeetingLibManagerTest {
    private static MeetingServer server;
    private final MeetingLibManager manager = MeetingLibManager.getInstance();
    /** Listener callbacks by name, in order; one not on the main thread is marked. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> args = new ConcurrentHashMap<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private boolean joined;

    @BeforeClass
    public static void startServer() {
        server = MeetingServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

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
        RongIMClient.getInstance().disconnect();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void loginConnectsImWithTheCachedToken() {
        CacheManager.getInstance().cacheToken("made-up");
        manager.userLogin("nobody", "", null, listener(OnUserLoginListener.class));
        await(() -> calls.size() == 1);
        assertEquals(List.of("onError"), calls);
        assertEquals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT.getValue(), args.get("onError")[0]);

        calls.clear();
        UserRepo me = login("13900000001");
        assertEquals(List.of("onSuccess"), calls);
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        assertEquals(me.getUserId(), RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void joiningGivesTheControlInfoThenTheChatRoomAndTheRtcRoom() {
        UserRepo me = login("13900000002");
        String meetingId = openMeeting(me);
        Member ann = member("13900000003", me.getPersonalMeetingNumber());
        calls.clear();
        join(meetingId);
        assertEquals("onSuccess", calls.get(0));
        assertEquals(me.getUserId(), ((MeetingControlInfoRepo) args.get("onSuccess")[0]).getHostId());
        assertEquals(meetingId, args.get("onIMSuccess")[0]);
        assertEquals(meetingId, ((RCRTCRoom) args.get("onRTCSuccess")[0]).getRoomId());
        assertTrue(chatMembers(ann, meetingId).contains(me.getUserId()));
        assertTrue(rtcMembers(ann, meetingId).contains(me.getUserId()));

        manager.quitMeeting(meetingId, null);
        await(() -> !chatMembers(ann, meetingId).contains(me.getUserId()) && !rtcMembers(ann, meetingId).contains(me.getUserId()));
    }

    @Test
    public void aFailedJoinIsReportedOnceByOnError() {
        UserRepo me = login("13900000004");
        calls.clear();
        manager.joinMeeting(RuntimeEnvironment.getApplication(), "no-such-meeting", listener(OnJoinMeetingListener.class));
        await(() -> calls.size() == 1);
        assertEquals(List.of("onError"), calls);
        assertEquals(MeetingServer.NO_MEETING, args.get("onError")[0]);

        // the control info comes, but without IM neither room can be joined; nor does the timeout add an error
        String meetingId = openMeeting(me);
        RongIMClient.getInstance().disconnect();
        calls.clear();
        manager.joinMeeting(RuntimeEnvironment.getApplication(), meetingId, listener(OnJoinMeetingListener.class));
        await(() -> calls.size() == 2);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("onSuccess", "onError"), calls);
    }

    @Test
    public void transferOfHostReachesTheOperator() {
        UserRepo me = login("13900000005");
        String meetingId = openMeeting(me);
        Member ann = member("13900000006", me.getPersonalMeetingNumber());
        join(meetingId);
        calls.clear();

        manager.transferHost(meetingId, ann.userId, listener(OnHostChangedListener.class));
        OperationMemberMessage operation = await(LibEvent.MemberOperationEvent.class).getOperationMemberMessage();
        assertEquals(OperationMemberMessage.OperationType.TRANSFER_HOST.getCode(), operation.getAction());
        assertEquals(ann.userId, operation.getTargetId());
        await(() -> calls.contains("onSuccess"));
        assertTrue(ann.session.getReceived().stream().anyMatch(m -> m.getContent() instanceof OperationMemberMessage));

        calls.clear();
        manager.requestMeetingControlInfo(meetingId, listener(OnRequestMeetingControlInfo.class));
        await(() -> calls.contains("onSuccess"));
        assertEquals(ann.userId, ((MeetingControlInfoRepo) args.get("onSuccess")[0]).getHostId());
    }

    @Test
    public void deviceControlIsAnsweredBackToTheRequester() {
        UserRepo me = login("13900000007");
        String meetingId = openMeeting(me);
        Member ann = member("13900000008", me.getPersonalMeetingNumber());
        join(meetingId);

        // the app asks Ann to open her camera; its own request is not shown to it
        manager.controlDevice(meetingId, List.of(ann.userId), DeviceType.TYPE_CAMERA, OperationType.OPERATION_OPEN,
                listener(OnControlDeviceRequestListener.class));
        await(() -> !ann.session.getReceived().isEmpty());
        DeviceControlMessage request = (DeviceControlMessage) ann.session.getReceived().get(0).getContent();
        assertEquals(List.of(ann.userId), request.getTargetIds());
        assertEquals("camera", request.getDeviceType());
        ann.call("meeting/" + meetingId + "/control/device/answer", "{\"accept\":true}");
        assertTrue(await(LibEvent.DeviceControlResultNtfyEvent.class).isAccept());
        assertFalse(events.stream().anyMatch(LibEvent.RequestDeviceControlNtfyEvent.class::isInstance));

        // as host, Ann asks the app to open its microphone; the app refuses
        manager.transferHost(meetingId, ann.userId, listener(OnHostChangedListener.class));
        await(LibEvent.MemberOperationEvent.class);
        ann.call("meeting/" + meetingId + "/control/device",
                "{\"targetIds\":[\"" + me.getUserId() + "\"],\"deviceType\":\"mic\",\"operation\":\"open\"}");
        LibEvent.RequestDeviceControlNtfyEvent asked = await(LibEvent.RequestDeviceControlNtfyEvent.class);
        assertEquals(List.of(me.getUserId()), asked.getTargetIds());
        assertEquals(DeviceType.TYPE_MIC.getType(), asked.getDeviceType());
        assertEquals(OperationType.OPERATION_OPEN.getOperation(), asked.getStatus());
        EventBus.getDefault().post(new LibEvent.DeviceControlEvent(false));
        await(() -> ann.session.getReceived().stream().anyMatch(m -> isAnswer(m, ann.userId)));
        assertFalse(calls.stream().anyMatch(call -> call.startsWith("off main")));
    }

    private static boolean isAnswer(Message message, String requesterId) {
        if (!(message.getContent() instanceof DeviceControlMessage)) {
            return false;
        }
        DeviceControlMessage answer = (DeviceControlMessage) message.getContent();
        return answer.getAction() == DeviceControlMessage.ACTION_RESPONSE && answer.getTargetIds().equals(List.of(requesterId))
                && !answer.isAccept();
    }

    /** The app's login as LoginActivity does it: the server login through the request layer, then the library's. */
    private UserRepo login(String phone) {
        MeetingModel meetings = new MeetingModel();
        await(meetings.sendCode(phone).getNetStateMutableLiveData());
        UserRepo me = await(meetings.login(phone, server.smsCode(phone))).getData();
        CacheManager.getInstance().cacheUserId(me.getUserId());
        CacheManager.getInstance().cacheAuth(me.getAuth());
        CacheManager.getInstance().cacheToken(me.getImToken());
        manager.userLogin(me.getUserId(), me.getAuth(), null, listener(OnUserLoginListener.class));
        await(() -> calls.contains("onSuccess"));
        return me;
    }

    /** Starts the app user's personal meeting at the server; the meeting id. */
    private static String openMeeting(UserRepo me) {
        return await(new MeetingModel().joinMeeting("", "Me", me.getPersonalMeetingNumber(), "")).getData().getId();
    }

    private void join(String meetingId) {
        manager.joinMeeting(RuntimeEnvironment.getApplication(), meetingId, listener(OnJoinMeetingListener.class));
        await(() -> calls.contains("onIMSuccess") && calls.contains("onRTCSuccess"));
        joined = true;
    }

    /** A listener of the given type that records its callbacks. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            args.put(method.getName(), arguments == null ? new Object[0] : arguments);
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ") + method.getName());
            return null;
        });
    }

    private static List<String> chatMembers(Member member, String roomId) {
        return member.session.getChatRoomInfo(roomId, 20, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC).getMemberIds();
    }

    private static List<String> rtcMembers(Member member, String roomId) {
        List<String> ids = new ArrayList<>();
        for (RTCUser user : member.session.joinRTCRoom(roomId)) {
            ids.add(user.getUserId());
        }
        member.session.exitRTCRoom(roomId);
        return ids;
    }

    /** Another user: logged in at the server with its own auth, in the meeting and its chat room. */
    private static Member member(String phone, String number) {
        Member member = new Member();
        member.call("user/send_code", "{\"mobile\":\"" + phone + "\"}");
        JsonObject user = member.call("user/login", "{\"mobile\":\"" + phone + "\",\"verifyCode\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject();
        member.userId = user.get("userId").getAsString();
        member.auth = user.get("auth").getAsString();
        member.session = ImCloud.connect(user.get("imToken").getAsString());
        String meetingId = member.call("meeting/join", "{\"number\":\"" + number + "\",\"userName\":\"Ann\"}").getAsJsonObject().get("id").getAsString();
        member.session.joinChatRoom(meetingId);
        return member;
    }

    private static final class Member {
        String userId;
        String auth;
        Session session;

        /** A POST with this member's auth; the answer's data, the answer's code being success. */
        JsonElement call(String path, String json) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (auth != null) {
                    connection.setRequestProperty("Authorization", auth);
                }
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(answer.toString(), NetResult.SUCCESS_CODE, answer.get("code").getAsInt());
                return answer.get("data");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private <T> T await(Class<T> type) {
        await(() -> events.stream().anyMatch(type::isInstance));
        return type.cast(events.stream().filter(type::isInstance).reduce((first, second) -> second).get());
    }

    private static <T> T await(LiveData<T> liveData) {
        await(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    /** Runs the main looper until the condition holds: the server and the RTC engine answer on their own threads. */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
