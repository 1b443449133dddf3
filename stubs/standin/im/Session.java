// Stand-in for one client connection to the IM cloud: the app's (through RongIMClient), or another user's.
package standin.im;

import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;
import io.rong.message.RecallNotificationMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Requests run at once and throw {@link ImCloud.Failure} when refused; what other users cause is
 * pushed to the listeners through this session's executor.
 */
public class Session {
    public interface Listener {
        void onReceived(Message message);

        void onRecalled(Message message, RecallNotificationMessage notice);

        void onStatusChanged(ConnectionStatus status);
    }

    private final String userId;
    private final Executor callbacks;
    private final Listener listener;
    private final List<Message> received = new CopyOnWriteArrayList<>();
    private volatile RtcSignalListener rtcListener;
    private volatile ConnectionStatus status = ConnectionStatus.CONNECTED;

    Session(String userId, Executor callbacks, Listener listener) {
        this.userId = userId;
        this.callbacks = callbacks;
        this.listener = listener;
        push(() -> {
            if (listener != null) {
                listener.onStatusChanged(ConnectionStatus.CONNECTED);
            }
        });
    }

    public String getUserId() {
        return userId;
    }

    public ConnectionStatus getStatus() {
        return status;
    }

    /** The chat-room messages this session received, when it was opened without a listener. */
    public List<Message> getReceived() {
        return received;
    }

    public void setRtcSignalListener(RtcSignalListener rtcListener) {
        this.rtcListener = rtcListener;
    }

    public void disconnect() {
        synchronized (ImCloud.class) {
            if (status == ConnectionStatus.CONNECTED) {
                close(ConnectionStatus.DISCONNECTED);
            }
        }
    }

    /** Leaves every room, goes offline and tells the listener. */
    void close(ConnectionStatus to) {
        for (ImCloud.ChatRoom room : ImCloud.CHAT_ROOMS.values()) {
            room.leave(userId);
        }
        for (String roomId : new ArrayList<>(ImCloud.RTC_ROOMS.keySet())) {
            if (ImCloud.RTC_ROOMS.get(roomId).users.containsKey(userId)) {
                exitRTCRoom(roomId);
            }
        }
        ImCloud.ONLINE.remove(userId, this);
        status = to;
        push(() -> {
            if (listener != null) {
                listener.onStatusChanged(to);
            }
        });
    }

    // ---- chat rooms and messages ----

    public void joinChatRoom(String roomId) {
        synchronized (ImCloud.class) {
            check();
            ImCloud.ChatRoom room = ImCloud.CHAT_ROOMS.get(roomId);
            if (room == null) {
                room = new ImCloud.ChatRoom();
                ImCloud.CHAT_ROOMS.put(roomId, room);
            }
            room.members.putIfAbsent(userId, System.currentTimeMillis());
        }
    }

    public void quitChatRoom(String roomId) {
        synchronized (ImCloud.class) {
            chatRoom(roomId).leave(userId);
        }
    }

    /** At most count member ids, by join time in the order asked for. */
    public ChatRoomInfo getChatRoomInfo(String roomId, int count, ChatRoomInfo.ChatRoomMemberOrder order) {
        synchronized (ImCloud.class) {
            List<String> ids = new ArrayList<>(chatRoom(roomId).members.keySet());
            if (order == ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC) {
                Collections.reverse(ids);
            }
            return new ChatRoomInfo(roomId, ids.size(), new ArrayList<>(ids.subList(0, Math.min(count, ids.size()))));
        }
    }

    /**
     * Sends to the other members of the chat room or RTC room the message is addressed to, and
     * returns it stamped with its id, uid, sender and time.
     */
    public Message sendMessage(Message message) {
        synchronized (ImCloud.class) {
            check();
            Collection<String> members;
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                members = chatRoom(message.getTargetId()).members.keySet();
            } else {
                members = rtcRoom(message.getTargetId()).users.keySet();
            }
            ImCloud.Record record = ImCloud.record(message.getConversationType(), message.getTargetId(), userId,
                    message.getObjectName(), message.getContent().encode());
            record.stamp(message);
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                ImCloud.CHAT_ROOMS.get(message.getTargetId()).history.add(record);
            }
            ImCloud.deliver(record, members, userId);
            return message;
        }
    }

    /** Recalls a chat-room message this user sent: gone from the history, and the other members are told. */
    public RecallNotificationMessage recallMessage(Message message) {
        synchronized (ImCloud.class) {
            ImCloud.ChatRoom room = chatRoom(message.getTargetId());
            ImCloud.Record record = null;
            for (ImCloud.Record r : room.history) {
                if (r.uid.equals(message.getUId()) && r.senderId.equals(userId)) {
                    record = r;
                }
            }
            if (record == null) {
                throw new ImCloud.Failure(RongIMClient.ErrorCode.NO_SUCH_MESSAGE);
            }
            room.history.remove(record);
            RecallNotificationMessage notice = new RecallNotificationMessage(userId, System.currentTimeMillis(), record.objectName);
            for (String memberId : room.members.keySet()) {
                Session session = ImCloud.ONLINE.get(memberId);
                if (session != null && !memberId.equals(userId)) {
                    session.recalled(record, notice);
                }
            }
            return notice;
        }
    }

    public void setChatRoomEntry(String roomId, String key, String value, boolean autoDelete) {
        synchronized (ImCloud.class) {
            ImCloud.ChatRoom room = chatRoom(roomId);
            room.entries.put(key, value);
            if (autoDelete) {
                room.entryOwners.put(key, userId);
            } else {
                room.entryOwners.remove(key);
            }
        }
    }

    public Map<String, String> getChatRoomEntries(String roomId) {
        synchronized (ImCloud.class) {
            return new HashMap<>(chatRoom(roomId).entries);
        }
    }

    /**
     * At most count messages of the room's history: ascending, those sent after recordTime;
     * descending, those sent before it (0: now), newest first.
     */
    public List<Message> getChatRoomHistory(String roomId, long recordTime, int count, RongIMClient.TimestampOrder order) {
        synchronized (ImCloud.class) {
            List<ImCloud.Record> history = new ArrayList<>(chatRoom(roomId).history);
            boolean ascending = order == RongIMClient.TimestampOrder.RC_TIMESTAMP_ASC;
            if (!ascending) {
                Collections.reverse(history);
            }
            List<Message> messages = new ArrayList<>();
            for (ImCloud.Record record : history) {
                boolean inRange = ascending ? record.sentTime > recordTime : recordTime == 0 || record.sentTime < recordTime;
                Message message = inRange && messages.size() < count ? record.toMessage() : null;
                if (message != null) {
                    messages.add(message);
                }
            }
            return messages;
        }
    }

    // ---- RTC signalling ----

    public String getRTCToken(String roomId) {
        synchronized (ImCloud.class) {
            check();
            return roomId + "/" + userId + "/" + UUID.randomUUID();
        }
    }

    /** Joins (or rejoins, keeping its data) the RTC room; returns the other members with their data. */
    public List<RTCUser> joinRTCRoom(String roomId) {
        synchronized (ImCloud.class) {
            check();
            ImCloud.RtcRoom room = ImCloud.RTC_ROOMS.get(roomId);
            if (room == null) {
                room = new ImCloud.RtcRoom(roomId);
                ImCloud.RTC_ROOMS.put(roomId, room);
            }
            List<RTCUser> others = new ArrayList<>();
            for (RTCUser user : room.users.values()) {
                if (!user.getUserId().equals(userId)) {
                    others.add(new RTCUser(user.getUserId(), user.getData()));
                }
            }
            if (!room.users.containsKey(userId)) {
                RTCUser me = new RTCUser(userId, new HashMap<>());
                room.users.put(userId, me);
                RTCUser copy = new RTCUser(userId, me.getData());
                rtcPush(room, l -> l.onUserJoined(roomId, copy));
            }
            return others;
        }
    }

    /** The room's inner data, in the order it was first put. */
    public Map<String, String> getRTCInnerData(String roomId) {
        synchronized (ImCloud.class) {
            return new LinkedHashMap<>(rtcRoom(roomId).innerData);
        }
    }

    /** Stores entries into this user's data and tells the other members, with the requests. */
    public void setRTCUserResource(String roomId, RTCStatusDate[] entries, String setName, RTCStatusDate[] requests) {
        synchronized (ImCloud.class) {
            ImCloud.RtcRoom room = rtcRoom(roomId);
            RTCUser me = room.users.get(userId);
            for (RTCStatusDate entry : entries) {
                me.getData().put(entry.getKey(), entry.getValue());
            }
            RTCUser copy = new RTCUser(userId, me.getData());
            rtcPush(room, l -> l.onUserResourceChanged(roomId, copy, setName, requests));
        }
    }

    public void exitRTCRoom(String roomId) {
        synchronized (ImCloud.class) {
            ImCloud.RtcRoom room = rtcRoom(roomId);
            room.users.remove(userId);
            rtcPush(room, l -> l.onUserLeft(roomId, userId));
            if (room.users.isEmpty()) {
                ImCloud.RTC_ROOMS.remove(roomId);
            }
        }
    }

    /** Succeeds while this user is in the room. */
    public void pingRTC(String roomId) {
        synchronized (ImCloud.class) {
            rtcRoom(roomId);
        }
    }

    /** Puts data under key in the room's inner data; a non-empty objectName also sends data as that message to the others. */
    public void putRTCInnerData(String roomId, String key, String objectName, String data) {
        synchronized (ImCloud.class) {
            ImCloud.RtcRoom room = rtcRoom(roomId);
            room.innerData.put(key, data);
            notifyRTC(room, objectName, data);
        }
    }

    public void putRTCOuterData(String roomId, int type, String key, String objectName, String data) {
        synchronized (ImCloud.class) {
            ImCloud.RtcRoom room = rtcRoom(roomId);
            room.outerData.computeIfAbsent(type, t -> new HashMap<>()).put(key, data);
            notifyRTC(room, objectName, data);
        }
    }

    /** Deletes the keys (null: all) of that type of outer data. */
    public void deleteRTCOuterData(String roomId, int type, String[] keys, String objectName, String content) {
        synchronized (ImCloud.class) {
            ImCloud.RtcRoom room = rtcRoom(roomId);
            Map<String, String> data = room.outerData.computeIfAbsent(type, t -> new HashMap<>());
            if (keys == null) {
                data.clear();
            } else {
                for (String key : keys) {
                    data.remove(key);
                }
            }
            notifyRTC(room, objectName, content);
        }
    }

    /** The values of the keys (null: all) of that type of outer data. */
    public Map<String, String> getRTCOuterData(String roomId, int type, String[] keys) {
        synchronized (ImCloud.class) {
            Map<String, String> data = rtcRoom(roomId).outerData.getOrDefault(type, Collections.emptyMap());
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (keys == null || Arrays.asList(keys).contains(entry.getKey())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            return result;
        }
    }

    // ---- inside the cloud ----

    private void check() {
        if (status != ConnectionStatus.CONNECTED) {
            throw new ImCloud.Failure(RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    private ImCloud.ChatRoom chatRoom(String roomId) {
        check();
        ImCloud.ChatRoom room = ImCloud.CHAT_ROOMS.get(roomId);
        if (room == null || !room.members.containsKey(userId)) {
            throw new ImCloud.Failure(RongIMClient.ErrorCode.NOT_IN_CHAT_ROOM);
        }
        return room;
    }

    private ImCloud.RtcRoom rtcRoom(String roomId) {
        check();
        ImCloud.RtcRoom room = ImCloud.RTC_ROOMS.get(roomId);
        if (room == null || !room.users.containsKey(userId)) {
            throw new ImCloud.Failure(RongIMClient.ErrorCode.NOT_IN_RTC_ROOM);
        }
        return room;
    }

    private void notifyRTC(ImCloud.RtcRoom room, String objectName, String content) {
        if (!TextUtils.isEmpty(objectName)) {
            ImCloud.deliver(ImCloud.record(Conversation.ConversationType.RTC_ROOM, room.id, userId, objectName,
                    content.getBytes(StandardCharsets.UTF_8)), room.users.keySet(), userId);
        }
    }

    private void rtcPush(ImCloud.RtcRoom room, Consumer<RtcSignalListener> event) {
        for (String memberId : room.users.keySet()) {
            Session session = ImCloud.ONLINE.get(memberId);
            if (session != null && !memberId.equals(userId)) {
                session.push(() -> {
                    RtcSignalListener l = session.rtcListener;
                    if (l != null) {
                        event.accept(l);
                    }
                });
            }
        }
    }

    void receive(ImCloud.Record record) {
        Message message = record.toMessage();
        if (message == null) {
            return;
        }
        if (record.type == Conversation.ConversationType.RTC_ROOM) {
            push(() -> {
                RtcSignalListener l = rtcListener;
                if (l != null) {
                    l.onMessage(message);
                }
            });
        } else if (listener == null) {
            received.add(message);
        } else {
            push(() -> listener.onReceived(message));
        }
    }

    void recalled(ImCloud.Record record, RecallNotificationMessage notice) {
        Message message = record.toMessage();
        if (listener != null && message != null) {
            push(() -> listener.onRecalled(message, notice));
        }
    }

    private void push(Runnable event) {
        callbacks.execute(event);
    }
}
