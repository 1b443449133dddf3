// Stand-in for the IM cloud service: tokens, connected sessions, chat rooms, messages and RTC rooms, in process.
package standin.im;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RTCUser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * All state is guarded by the ImCloud class lock. Sessions opened with {@link #connect(String)}
 * act as other users (tests, the RTC stand-in): their pushes run on the thread that causes them.
 */
public final class ImCloud {
    private static final Map<String, String> TOKENS = new HashMap<>();
    static final Map<String, Session> ONLINE = new HashMap<>();
    static final Map<String, ChatRoom> CHAT_ROOMS = new HashMap<>();
    static final Map<String, RtcRoom> RTC_ROOMS = new HashMap<>();
    /** The RTC service configuration handed to clients, and when it was set. */
    public static final String RTC_CONFIG = "{\"mediaServer\":\"in-process\"}";
    public static final long RTC_CONFIG_TIME = System.currentTimeMillis();
    private static int lastMessageId;

    private ImCloud() {
    }

    /** A new token for userId; connect accepts it from now on (the meeting server calls this at login and refresh). */
    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, userId);
        return token;
    }

    /** Connects another client session as the token's user; an unknown token is an IllegalArgumentException. */
    public static Session connect(String token) {
        Session session = connect(token, Runnable::run, null);
        if (session == null) {
            throw new IllegalArgumentException("token incorrect");
        }
        return session;
    }

    /**
     * Opens a session for the token's user, whose pushes run on callbacks and go to listener
     * (null: kept in {@link Session#getReceived()}). A session the same user has open elsewhere is
     * kicked off. Null for a token this cloud did not issue.
     */
    public static synchronized Session connect(String token, Executor callbacks, Session.Listener listener) {
        String userId = token == null ? null : TOKENS.get(token);
        if (userId == null) {
            return null;
        }
        Session old = ONLINE.get(userId);
        if (old != null) {
            old.close(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
        Session session = new Session(userId, callbacks, listener);
        ONLINE.put(userId, session);
        return session;
    }

    /**
     * The meeting server's notification: a message of the registered type objectName, made from
     * the json, to every member of the chat room, fromUserId included if a member.
     */
    public static synchronized void sendToChatRoom(String fromUserId, String roomId, String objectName, String json) {
        ChatRoom room = CHAT_ROOMS.get(roomId);
        if (room == null) {
            return;
        }
        Record record = new Record(Conversation.ConversationType.CHATROOM, roomId, fromUserId, objectName,
                json.getBytes(StandardCharsets.UTF_8));
        room.history.add(record);
        deliver(record, room.members.keySet(), null);
    }

    static Record record(Conversation.ConversationType type, String targetId, String senderId, String objectName, byte[] data) {
        return new Record(type, targetId, senderId, objectName, data);
    }

    /** Hands the record to the online sessions of userIds, but the one of except. */
    static void deliver(Record record, Collection<String> userIds, String except) {
        for (String userId : new ArrayList<>(userIds)) {
            Session session = ONLINE.get(userId);
            if (session != null && !userId.equals(except)) {
                session.receive(record);
            }
        }
    }

    /** A failed request, answered to the client with its error code. */
    public static class Failure extends RuntimeException {
        public final RongIMClient.ErrorCode code;

        public Failure(RongIMClient.ErrorCode code) {
            super(code.getMessage());
            this.code = code;
        }
    }

    /** A message as the cloud keeps and carries it: encoded, with what it stamped on it. */
    static final class Record {
        final Conversation.ConversationType type;
        final String targetId;
        final String senderId;
        final String objectName;
        final byte[] data;
        final int messageId;
        final String uid = UUID.randomUUID().toString();
        final long sentTime = System.currentTimeMillis();

        Record(Conversation.ConversationType type, String targetId, String senderId, String objectName, byte[] data) {
            this.type = type;
            this.targetId = targetId;
            this.senderId = senderId;
            this.objectName = objectName;
            this.data = data;
            // One counter serves the whole cloud, so every receiver sees the same messageId; in
            // the SDK, messageId is the row id in each client's own local store.
            this.messageId = ++lastMessageId;
        }

        /** The message as a receiver decodes it; null when its type is not registered. */
        Message toMessage() {
            MessageContent content = MessageCodec.decode(objectName, data);
            if (content == null) {
                return null;
            }
            Message message = Message.obtain(targetId, type, content);
            stamp(message);
            return message;
        }

        void stamp(Message message) {
            message.setMessageId(messageId);
            message.setUId(uid);
            message.setSenderUserId(senderId);
            message.setSentTime(sentTime);
        }
    }

    static final class ChatRoom {
        /** Member ids in join order, with the time they joined. */
        final Map<String, Long> members = new LinkedHashMap<>();
        final Map<String, String> entries = new HashMap<>();
        /** Entries set with autoDelete: key to the member whose leaving deletes them. */
        final Map<String, String> entryOwners = new HashMap<>();
        final List<Record> history = new ArrayList<>();

        void leave(String userId) {
            members.remove(userId);
            for (Iterator<Map.Entry<String, String>> it = entryOwners.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> owner = it.next();
                if (owner.getValue().equals(userId)) {
                    entries.remove(owner.getKey());
                    it.remove();
                }
            }
        }
    }

    static final class RtcRoom {
        final String id;
        /** Members in join order, each with its data. */
        final Map<String, RTCUser> users = new LinkedHashMap<>();
        final Map<String, String> innerData = new LinkedHashMap<>();
        /** Outer data by attribute type, then key. */
        final Map<Integer, Map<String, String>> outerData = new HashMap<>();

        RtcRoom(String id) {
            this.id = id;
        }
    }
}
