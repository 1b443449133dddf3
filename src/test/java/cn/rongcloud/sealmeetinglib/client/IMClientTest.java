package cn.rongcloud.sealmeetinglib.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeetinglib.adapter.SendMessageAdapter;
import cn.rongcloud.sealmeetinglib.bean.message.MeetingNotifyMessage;
import cn.rongcloud.sealmeetinglib.event.LibEvent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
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
import standin.im.Session;

/** IM as the app joins it: connect, the meeting chat room, server notifications, kicked offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMClientTest {
    private final IMClient client = IMClient.getInstance();
    private final List<Message> received = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private final List<Message> later = new ArrayList<>();
    private final RongIMClient.OnReceiveMessageListener collect = (message, left) -> received.add(message);
    private final RongIMClient.OnReceiveMessageListener handles = (message, left) -> true;
    private final RongIMClient.OnReceiveMessageListener collectLater = (message, left) -> later.add(message);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(app);
        client.init(app, "key");
        client.addMessageReceiveListener(collect);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        client.removeMessageReceiveListener(collect);
        client.removeMessageReceiveListener(handles);
        client.removeMessageReceiveListener(collectLater);
        EventBus.getDefault().unregister(this);
        client.disconnect();
    }

    @Subscribe
    public void onEvent(LibEvent.OnOffLineEvent event) {
        events.add(event);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects the app; the callback's outcome: the user id, or the error code. */
    private Object connect(String token) {
        List<Object> outcome = new ArrayList<>();
        client.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                outcome.add(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode code) {
                outcome.add(code);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        idle();
        return outcome.get(0);
    }

    private Object joinRoom(String roomId) {
        List<Object> outcome = new ArrayList<>();
        client.joinImRoom(roomId, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String id) {
                outcome.add(id);
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                outcome.add(code);
            }
        });
        idle();
        return outcome.get(0);
    }

    @Test
    public void connectAcceptsOnlyIssuedTokens() {
        assertEquals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT, connect("made-up"));
        assertNotEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        assertEquals(RongIMClient.ErrorCode.NOT_CONNECTED, joinRoom("m0"));

        assertEquals("u1", connect(ImCloud.issueToken("u1")));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void chatRoomCarriesTextMessagesBothWays() {
        connect(ImCloud.issueToken("host2"));
        assertEquals("m2", joinRoom("m2"));
        Session ann = ImCloud.connect(ImCloud.issueToken("ann2"));
        ann.joinChatRoom("m2");

        TextMessage hello = new TextMessage("hello");
        hello.setUserInfo(new UserInfo("ann2", "Ann", null));
        ann.sendMessage(Message.obtain("m2", Conversation.ConversationType.CHATROOM, hello));
        idle();
        assertEquals(1, received.size());
        assertEquals("ann2", received.get(0).getSenderUserId());
        assertEquals("hello", ((TextMessage) received.get(0).getContent()).getContent());
        assertEquals("Ann", received.get(0).getContent().getUserInfo().getName());

        // the chat of the call screen: addressed to the cached meeting id
        CacheManager.getInstance().cacheMeetingId("m2");
        TextMessage reply = new TextMessage("hi Ann");
        reply.setUserInfo(new UserInfo("host2", "Host", Uri.parse("")));
        List<Message> sent = new ArrayList<>();
        client.sendMessage(client.transformMessage(reply), new SendMessageAdapter() {
            @Override
            public void onSuccess(Message message) {
                sent.add(message);
            }
        });
        idle();
        assertEquals("host2", sent.get(0).getSenderUserId());
        assertEquals(1, ann.getReceived().size());
        assertEquals("hi Ann", ((TextMessage) ann.getReceived().get(0).getContent()).getContent());
        assertEquals(1, received.size());
    }

    @Test
    public void serverNotificationReachesEveryMemberDecoded() {
        connect(ImCloud.issueToken("host3"));
        joinRoom("m3");
        Session ann = ImCloud.connect(ImCloud.issueToken("ann3"));
        ann.joinChatRoom("m3");
        // a listener that handles the message stops the fan-out
        client.addMessageReceiveListener(handles);
        client.addMessageReceiveListener(collectLater);

        ImCloud.sendToChatRoom("ann3", "m3", "RCMT:MeetingNtfy",
                "{\"action\":2,\"operatorId\":\"ann3\",\"data\":{\"extra\":\"{\\\"creatorId\\\":\\\"ann3\\\"}\"}}");
        idle();
        MeetingNotifyMessage notify = (MeetingNotifyMessage) received.get(0).getContent();
        assertEquals(2, notify.getAction());
        assertEquals("ann3", notify.getOperatorId());
        assertEquals("{\"creatorId\":\"ann3\"}", notify.getData().getExtra());
        assertTrue(ann.getReceived().get(0).getContent() instanceof MeetingNotifyMessage);
        assertTrue(later.isEmpty());
    }

    @Test
    public void loginElsewhereKicksOffline() {
        connect(ImCloud.issueToken("bob4"));
        ImCloud.connect(ImCloud.issueToken("bob4"));
        idle();
        assertEquals(1, events.size());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }
}
