// Stand-in for the IM SDK's client: the members the app calls, served by the in-process cloud standin.im.ImCloud.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import standin.im.ImCloud;
import standin.im.MessageCodec;
import standin.im.RtcSignalListener;
import standin.im.Session;

/** Every callback and listener runs on the main looper. */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile OnRecallMessageListener recallListener;
    private static volatile ConnectionStatusListener statusListener;
    private static volatile Session session;

    /** What the cloud pushes to this client, handed to the app's listeners; contents cross into the app in a Parcel. */
    private static final Session.Listener APP = new Session.Listener() {
        @Override
        public void onReceived(Message message) {
            message.setContent(MessageCodec.viaParcel(message.getContent()));
            if (receiveListener != null) {
                // Here left is always 0, because each push comes alone; the SDK counts down
                // through a batch, such as the messages pulled after reconnecting.
                receiveListener.onReceived(message, 0);
            }
        }

        @Override
        public void onRecalled(Message message, RecallNotificationMessage notice) {
            if (recallListener != null) {
                recallListener.onMessageRecalled(message, notice);
            }
        }

        @Override
        public void onStatusChanged(ConnectionStatusListener.ConnectionStatus status) {
            if (statusListener != null) {
                statusListener.onChanged(status);
            }
        }
    };

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The cloud is in process: there is nothing to set up for the app key. */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageCodec.register(type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Replaces this client's connection; a token the cloud did not issue is RC_CONN_TOKEN_INCORRECT. */
    public static void connect(String token, ConnectCallback callback) {
        getInstance().disconnect();
        Session s = ImCloud.connect(token, MAIN, APP);
        if (s == null) {
            MAIN.execute(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        s.setRtcSignalListener(IMLibRTCClient.signalListener);
        session = s;
        MAIN.execute(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.OPENED);
            callback.onSuccess(s.getUserId());
            RtcSignalListener rtc = IMLibRTCClient.signalListener;
            if (rtc != null) {
                rtc.onReconnected();
            }
        });
    }

    static Session session() {
        Session s = session;
        if (s == null) {
            throw new ImCloud.Failure(ErrorCode.NOT_CONNECTED);
        }
        return s;
    }

    static Session current() {
        return session;
    }

    static <T> void answer(Executor on, Supplier<T> request, ResultCallback<T> callback) {
        try {
            T result = request.get();
            on.execute(() -> callback.onSuccess(result));
        } catch (ImCloud.Failure failure) {
            on.execute(() -> callback.onError(failure.code));
        }
    }

    static void answer(Executor on, Runnable request, OperationCallback callback) {
        try {
            request.run();
            on.execute(callback::onSuccess);
        } catch (ImCloud.Failure failure) {
            on.execute(() -> callback.onError(failure.code));
        }
    }

    public void disconnect() {
        Session s = session;
        session = null;
        if (s != null) {
            s.disconnect();
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        Session s = session;
        return s == null ? ConnectionStatusListener.ConnectionStatus.DISCONNECTED : s.getStatus();
    }

    public String getCurrentUserId() {
        Session s = session;
        return s == null ? null : s.getUserId();
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        // Here defMessageCount is not used, so joining delivers no past messages; the SDK pulls
        // that many of the room's latest messages to the receive listener.
        answer(MAIN, () -> session().joinChatRoom(roomId), callback);
    }

    public void getChatRoomInfo(String roomId, int memberCount, ChatRoomInfo.ChatRoomMemberOrder order, ResultCallback<ChatRoomInfo> callback) {
        answer(MAIN, () -> session().getChatRoomInfo(roomId, memberCount, order), callback);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        answer(MAIN, () -> session().quitChatRoom(roomId), callback);
    }

    /** onAttached, then onSuccess with the message as sent, or onError; a null callback is allowed. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // Here pushContent and pushData are not used; the SDK hands them to the push service for
        // the notification that offline receivers see.
        ErrorCode error = null;
        try {
            session().sendMessage(message);
        } catch (ImCloud.Failure failure) {
            error = failure.code;
        }
        if (callback != null) {
            ErrorCode code = error;
            MAIN.execute(() -> {
                // Here onAttached is posted only after the cloud has taken the message; in the SDK
                // it comes once the message is stored locally, before it goes out.
                callback.onAttached(message);
                if (code == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, code);
                }
            });
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        answer(MAIN, () -> session().recallMessage(message), callback);
    }

    /** The entry of key, in a map that is empty when the room has none. */
    public void getChatRoomEntry(String roomId, String key, ResultCallback<Map<String, String>> callback) {
        answer(MAIN, () -> {
            Map<String, String> entry = new HashMap<>();
            String value = session().getChatRoomEntries(roomId).get(key);
            if (value != null) {
                entry.put(key, value);
            }
            return entry;
        }, callback);
    }

    /** autoDelete: the entry goes when this user leaves the room. No notification message is sent. */
    public void setChatRoomEntry(String roomId, String key, String value, boolean sendNotification, boolean autoDelete,
                                 String notificationExtra, OperationCallback callback) {
        answer(MAIN, () -> session().setChatRoomEntry(roomId, key, value, autoDelete), callback);
    }

    public void getAllChatRoomEntries(String roomId, ResultCallback<Map<String, String>> callback) {
        answer(MAIN, () -> session().getChatRoomEntries(roomId), callback);
    }

    public void getChatroomHistoryMessages(String roomId, long recordTime, int count, TimestampOrder order,
                                           IRongCallback.IChatRoomHistoryMessageCallback callback) {
        try {
            List<Message> messages = session().getChatRoomHistory(roomId, recordTime, count, order);
            long syncTime = messages.isEmpty() ? recordTime : messages.get(messages.size() - 1).getSentTime();
            MAIN.execute(() -> callback.onSuccess(messages, syncTime));
        } catch (ImCloud.Failure failure) {
            MAIN.execute(() -> callback.onError(failure.code));
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED(1001, "not connected"),
        NOT_IN_CHAT_ROOM(1002, "not in the chat room"),
        NOT_IN_RTC_ROOM(1003, "not in the RTC room"),
        NO_SUCH_MESSAGE(1004, "no message of this user to recall");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(2001), RC_CONNECT_TIMEOUT(2002);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        OPENED
    }

    public enum TimestampOrder {
        RC_TIMESTAMP_DESC, RC_TIMESTAMP_ASC
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * These are three of the SDK's statuses; the SDK also has others, such as CONNECTING
             * and NETWORK_UNAVAILABLE.
             */
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch are still to come. */
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage notice);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }
}
