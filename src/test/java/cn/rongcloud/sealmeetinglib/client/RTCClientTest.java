/*
 * Robolectric tests drive the RTCClient singleton through whole room scenarios: joining, other
 * members publishing, muting and leaving, status reports, leaving the room, and an IM reconnect.
 * setUp initializes CacheManager and ThreadManager, registers the test on EventBus so every posted
 * event lands in events, and connects RongIMClient as user me, which joinRtcRoom needs. Other
 * members are ImCloud sessions that join the same RTC room and publish or change resources. The
 * app sees them through RTCEvent events, read with last(). Some results arrive on other threads,
 * so they are polled with await or brought in by idling the main looper.
 */
package cn.rongcloud.sealmeetinglib.client;

import static cn.rongcloud.sealmeeting.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeetinglib.common.IJoinRTCRoomCallBack;
import cn.rongcloud.sealmeetinglib.common.ISubscribeStreamCallBack;
import cn.rongcloud.sealmeetinglib.common.LeaveRoomCallBack;
import cn.rongcloud.sealmeetinglib.event.RTCEvent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.im.ImCloud;
import standin.im.Session;

/** The RTC room as the app drives it through RTCClient, with other members acting through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTCClientTest {
    private final RTCClient client = RTCClient.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every EventBus event in posting order. It is copy-on-write because subscribers run on the
     * posting thread, which need not be the test's.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        CacheManager.getInstance().init(app);
        ThreadManager.getInstance().init();
        EventBus.getDefault().register(this);
        connect();
    }

    /**
     * A second call while already connected opens a new IM connection; the reconnect test uses
     * exactly that.
     */
    private static void connect() {
        RongIMClient.connect(ImCloud.issueToken("me"), new RongIMClient.ConnectCallback() {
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
    }

    @After
    public void tearDown() {
        // RTCClient's room is released first while IM is still connected, then IM is dropped and
        // the test leaves EventBus. The singleton and EventBus's default instance otherwise
        // persist into the next test.
        client.unInit();
        RongIMClient.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object receives every posted event, because EventBus also matches subscribers
     * on an event's supertypes.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void anotherMemberAppearsWithItsStreamsAndIsSubscribed() {
        RCRTCRoom room = join("room-a");
        member("room-a", "other");
        RCRTCRemoteUser other = room.getRemoteUsers().get(0);
        assertEquals("other", other.getUserId());
        // assertSame: the event must carry the very RCRTCRemoteUser object that the room lists,
        // not an equal copy.
        assertSame(other, last(RTCEvent.RemoteUserJoinRoomEvent.class).getRcrtcRemoteUser());
        List<RCRTCInputStream> published = last(RTCEvent.RemoteUserPublishResourceEvent.class).getList();
        // member() publishes a microphone and then a camera, so index 1 is the camera stream
        // tagged RongCloudRTC that is subscribed as video below.
        assertEquals(other.getStreams(), published);
        assertEquals("RongCloudRTC", published.get(1).getTag());

        AtomicInteger subscribed = new AtomicInteger();
        // Audio is subscribed from the whole list and video by its single stream. Both must
        // succeed, making the count 2, before the repeat attempt.
        client.subscribeAudioStream(published, subscribed::incrementAndGet);
        client.subscribeVideoStream(published.get(1), subscribed::incrementAndGet);
        await(() -> subscribed.get() == 2);
        AtomicReference<RTCErrorCode> refused = new AtomicReference<>();
        // Subscribing the same camera stream again must fail with the duplicate-resources code
        // instead of succeeding a second time.
        client.subscribeVideoStream(published.get(1), new ISubscribeStreamCallBack() {
            @Override
            public void subscribeSuccess() {
            }

            @Override
            public void subscribeFail(RTCErrorCode code) {
                refused.set(code);
            }
        });
        await(() -> refused.get() != null);
        assertSame(RTCErrorCode.RongRTCCodeSubscribeDuplicateResources, refused.get());
    }

    @Test
    public void mutingTheMicShowsTheOthersAudioDisabled() throws JSONException {
        RCRTCRoom room = join("room-b");
        client.publishDefaultStream(room);
        // publishDefaultStream sets the cached publish-default flag when it finishes, and that
        // flag is what await polls.
        await(() -> CacheManager.getInstance().getMeetingPublishDefStatus());
        Session watcher = ImCloud.connect(ImCloud.issueToken("watcher"));
        // The watcher joins only to read what the room tells members about me; audioState picks
        // me's audio state out of the listing.
        assertEquals(RCRTCResourceState.NORMAL.getValue(), audioState(watcher.joinRTCRoom("room-b")));

        client.setLocalMicEnable(false);
        // This is asserted without waiting, so setLocalMicEnable(false) must have updated the
        // room's view of the audio by the time it returns.
        assertEquals(RCRTCResourceState.DISABLED.getValue(), audioState(watcher.joinRTCRoom("room-b")));
    }

    @Test
    public void statusReportReachesTheListenerParsed() {
        RCRTCRoom room = join("room-c");
        member("room-c", "talker");
        AtomicInteger subscribed = new AtomicInteger();
        client.subscribeAudioStream(room.getRemoteUsers().get(0).getStreams(), subscribed::incrementAndGet);
        client.setCameraStatus(true, true);
        // The wait covers both the talker's audio subscription and the publish-default flag that
        // the camera call ends with.
        await(() -> subscribed.get() == 1 && CacheManager.getInstance().getMeetingPublishDefStatus());

        // two polls a second apart: 32 kbps audio and the 900 kbps camera each way, counted in kbit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StatusReport report = last(RTCEvent.NetStateChangeEvent.class).getStatusReport();
        // The cumulative send byte counts at the two polls are 4000+112500 and 8000+225000. Each
        // is turned into kbit by times 8 over 1024 with integer division, giving 910 and 1820, so
        // the send rate is 910.
        assertEquals((8000 + 225000) * 8 / 1024 - (4000 + 112500) * 8 / 1024, report.bitRateSend);
        // Receive: 8000*8/1024 = 62 and 4000*8/1024 = 31, so the talker's audio comes to 31.
        assertEquals(8000 * 8 / 1024 - 4000 * 8 / 1024, report.bitRateRcv);
        // Per-stream entries are keyed by user id and tag joined with an underscore. The camera
        // alone gives 225000*8/1024 = 1757 minus 112500*8/1024 = 878, so 879.
        StatusBean video = report.statusVideoSends.get("me_RongCloudRTC");
        assertEquals(225000 * 8 / 1024 - 112500 * 8 / 1024, video.bitRate);
        assertEquals(480, video.frameWidth);
        assertEquals("talker", report.statusAudioRcvs.get("talker_RongCloudRTC").uid);
        assertEquals(3, client.parseToDebugInfoList(report).size());
        // the stand-in microphone's half-scale tone, 16384, is level 7 of 9
        assertEquals("7", last(RTCEvent.RoomAudioChangeEvent.class).getAudioLevel().get("talker"));
    }

    @Test
    public void othersMutingUnpublishingAndLeavingReachTheApp() {
        RCRTCRoom room = join("room-d");
        Session other = member("room-d", "other");
        RCRTCRemoteUser user = room.getRemoteUsers().get(0);
        // Publishing again with the first flag false leaves other's audio stream DISABLED. The app
        // sees this as a mute event for that same user, not as an unpublish.
        StandIns.publish(other, "room-d", false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(user, last(RTCEvent.RemoteUserMuteAudioEvent.class).getRcrtcRemoteUser());
        assertEquals(RCRTCResourceState.DISABLED, user.getStreams().get(0).getResourceState());

        // An empty uris list removes both streams at once, so one unpublish event carries both and
        // the user is left with no streams.
        other.setRTCUserResource("room-d", new RTCStatusDate[]{new RTCStatusDate("uris", "[]")}, "", new RTCStatusDate[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, last(RTCEvent.RemoteUserUnPublishResourceEvent.class).getList().size());
        assertTrue(user.getStreams().isEmpty());

        // Only the RTC room is exited and the session stays connected, yet the app drops the user
        // from the room.
        other.exitRTCRoom("room-d");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(user, last(RTCEvent.RemoteUserLeaveRoomEvent.class).getRcrtcRemoteUser());
        assertTrue(room.getRemoteUsers().isEmpty());
    }

    @Test
    public void leavingTakesTheUserOutOfTheRoom() {
        join("room-e");
        // The call status is set true by hand so that leaveRoom resetting it to false can be seen.
        CacheManager.getInstance().cacheMeetingCallStatus(true);
        Session other = ImCloud.connect(ImCloud.issueToken("other"));
        // The listing leaves out the caller: the 1 here is the app user, and after the leave it is
        // empty even though other is in the room.
        assertEquals(1, other.joinRTCRoom("room-e").size());
        AtomicInteger left = new AtomicInteger();
        client.leaveRoom("room-e", new LeaveRoomCallBack() {
            @Override
            public void leaveSuccess() {
                left.incrementAndGet();
            }

            @Override
            public void leaveFail(RTCErrorCode code) {
            }
        });
        await(() -> left.get() == 1);
        assertFalse(CacheManager.getInstance().getMeetingCallStatus());
        assertTrue(other.joinRTCRoom("room-e").isEmpty());
    }

    @Test
    public void anImReconnectPublishesTheStreamsAgain() throws JSONException {
        RCRTCRoom room = join("room-f");
        client.publishDefaultStream(room);
        await(() -> CacheManager.getInstance().getMeetingPublishDefStatus());
        // The app's first local stream is the audio one; its uri is kept so a change can be seen.
        RCRTCOutputStream audio = room.getLocalUser().getStreams().get(0);
        String before = audio.getUri();

        // the new connection leaves the room behind; the engine joins again and signals new uris
        connect();
        // The same RCRTCOutputStream object gets a new uri, so the republish reuses the existing
        // stream object.
        await(() -> !before.equals(audio.getUri()));
        Session watcher = ImCloud.connect(ImCloud.issueToken("watcher"));
        // The watcher is left out of its own listing, so entry 0 is me. Both streams are back, and
        // the first uri is the audio stream's new one.
        JSONArray uris = new JSONArray(watcher.joinRTCRoom("room-f").get(0).getData().get("uris"));
        assertEquals(2, uris.length());
        assertEquals(audio.getUri(), uris.getJSONObject(0).getString("uri"));
    }

    @Test
    public void joiningWithoutTheImConnectionFails() {
        RongIMClient.getInstance().disconnect();
        AtomicReference<RTCErrorCode> failed = new AtomicReference<>();
        join("room-g", failed);
        await(() -> failed.get() != null);
        // The RTC error carries the IM NOT_CONNECTED value. The two enums differ, so they are
        // compared by number.
        assertEquals(RongIMClient.ErrorCode.NOT_CONNECTED.getValue(), failed.get().getValue());
    }

    /**
     * Joins and waits for the room. A join that fails never sets joined, so it shows only as the
     * await not being met.
     */
    private RCRTCRoom join(String roomId) {
        AtomicReference<RCRTCRoom> joined = join(roomId, new AtomicReference<>());
        await(() -> joined.get() != null);
        return joined.get();
    }

    /**
     * Returns at once; the room or the error code arrives later in one of the two references.
     */
    private AtomicReference<RCRTCRoom> join(String roomId, AtomicReference<RTCErrorCode> failed) {
        AtomicReference<RCRTCRoom> joined = new AtomicReference<>();
        client.joinRtcRoom(app, roomId, new IJoinRTCRoomCallBack() {
            @Override
            public void onJoinSuccess(RCRTCRoom room) {
                joined.set(room);
            }

            @Override
            public void onJoinFail(RTCErrorCode code) {
                failed.set(code);
            }
        });
        return joined;
    }

    /** Another user joins the room and publishes a microphone and a camera stream. */
    private Session member(String roomId, String userId) {
        Session member = ImCloud.connect(ImCloud.issueToken(userId));
        member.joinRTCRoom(roomId);
        StandIns.publish(member, roomId, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        return member;
    }

    /** The state of the app user's audio resource, as another member of the room is told it. */
    private static int audioState(List<RTCUser> members) throws JSONException {
        // Returns the state of me's first audio resource, or -1 when me or an audio resource is
        // absent. The userId check sits in the loop condition, so other members' uris are parsed
        // but never searched.
        for (RTCUser member : members) {
            JSONArray uris = new JSONArray(member.getData().get("uris"));
            for (int i = 0; member.getUserId().equals("me") && i < uris.length(); i++) {
                JSONObject resource = uris.getJSONObject(i);
                if (resource.getInt("mediaType") == RCRTCMediaType.AUDIO.getValue()) {
                    return resource.getInt("state");
                }
            }
        }
        return -1;
    }

    /**
     * The latest event of that type, so earlier ones from setup steps don't matter. It fails with
     * the type's simple name if none arrived.
     */
    private <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) {
                found = type.cast(event);
            }
        }
        assertNotNull(type.getSimpleName(), found);
        return found;
    }
}
