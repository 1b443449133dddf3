/*
 * Robolectric tests drive the IMClient singleton against ImCloud, whose Session objects let a
 * second user join the same chat room and send to it. The client is process-wide, so setUp inits
 * it again and adds the collect listener before every test. tearDown removes all three listeners
 * and disconnects, so nothing carries into the next test. Results reach the test through tasks on
 * the main looper, so each IM step is followed by idle() before its effects are read.
 */
package cn.rongcloud.sealmeetinglib.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeetinglib.bean.message.MeetingNotifyMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.im.ImCloud;
import standin.im.Session;

/** IM as the app joins it: server notifications in the meeting chat room, and the listeners they go through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMClientTest {
    private final IMClient client = IMClient.getInstance();
    private final List<Message> received = new ArrayList<>();
    private final List<Message> later = new ArrayList<>();
    /**
     * Each listener ignores the second argument. collect and collectLater return the result of
     * ArrayList.add, which is always true; handles returns true without recording anything.
     */
    private final RongIMClient.OnReceiveMessageListener collect = (message, left) -> received.add(message);
    private final RongIMClient.OnReceiveMessageListener handles = (message, left) -> true;
    private final RongIMClient.OnReceiveMessageListener collectLater = (message, left) -> later.add(message);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(app);
        // Robolectric gives each test a fresh application, so the shared client is initialized
        // again with it before collect is added.
        client.init(app, "key");
        client.addMessageReceiveListener(collect);
    }

    @After
    public void tearDown() {
        client.removeMessageReceiveListener(collect);
        client.removeMessageReceiveListener(handles);
        client.removeMessageReceiveListener(collectLater);
        // Disconnecting after the listeners are gone leaves the next test's connect starting with
        // no session.
        client.disconnect();
    }

    /**
     * Runs every task now due on the main looper, so callbacks the client posted there have run
     * before the next line.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects the app and joins the chat room, as the app does on joining a meeting. */
    private void enter(String token, String roomId) {
        // All three callbacks are empty. enter learns that the connection finished only by idling,
        // so a failed connect surfaces only as later assertions failing.
        client.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode code) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        idle();
        // A null callback: the join is awaited only by idle(), so joinImRoom has to accept having
        // no callback.
        client.joinImRoom(roomId, null);
        idle();
    }

    @Test
    public void serverNotificationReachesEveryMemberDecoded() {
        enter(ImCloud.issueToken("host3"), "m3");
        Session ann = ImCloud.connect(ImCloud.issueToken("ann3"));
        ann.joinChatRoom("m3");
        // a listener that handles the message stops the fan-out
        client.addMessageReceiveListener(handles);
        client.addMessageReceiveListener(collectLater);

        // The content is a MeetingNotifyMessage in JSON under its object name. Its extra field is
        // itself a JSON string, so its quotes are escaped twice, and decoding must return it as
        // the plain JSON text checked below.
        ImCloud.sendToChatRoom("ann3", "m3", "RCMT:MeetingNtfy",
                "{\"action\":2,\"operatorId\":\"ann3\",\"data\":{\"extra\":\"{\\\"creatorId\\\":\\\"ann3\\\"}\"}}");
        idle();
        // received.get(0) throws if the message never reached the app's client, and the cast fails
        // if the content was not decoded into a MeetingNotifyMessage.
        MeetingNotifyMessage notify = (MeetingNotifyMessage) received.get(0).getContent();
        assertEquals(2, notify.getAction());
        assertEquals("ann3", notify.getOperatorId());
        assertEquals("{\"creatorId\":\"ann3\"}", notify.getData().getExtra());
        // ann3 sent the message and still receives it, so delivery in the room includes the
        // sender.
        assertTrue(ann.getReceived().get(0).getContent() instanceof MeetingNotifyMessage);
        assertTrue(later.isEmpty());
    }

    @Test
    public void joinWhoseRoomInfoCannotBeHadFails() {
        enter(ImCloud.issueToken("host5"), "m5");
        List<RongIMClient.ErrorCode> errors = new ArrayList<>();
        // A second join of m5 after enter() has already joined it; only errors are recorded.
        client.joinImRoom("m5", new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String roomId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                errors.add(code);
            }
        });
        // the connection drops after the join and before the room info is fetched
        client.disconnect();
        idle();
        assertEquals(List.of(RongIMClient.ErrorCode.NOT_CONNECTED), errors);
    }
}
