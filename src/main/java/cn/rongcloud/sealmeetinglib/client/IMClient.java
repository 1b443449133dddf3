/*
 * Process-wide wrapper around the Rong IM client for meeting chat rooms. init sets up the SDK and
 * installs single global listeners, which pass events on to listener lists filled through the add
 * and remove methods. Received and recalled messages go to the registered listeners in
 * registration order until one returns true. When another device forces a logout, the client
 * disconnects and posts an offline event on the default EventBus. The remaining methods forward to
 * RongIMClient for connecting, joining and leaving chat rooms, sending and recalling messages,
 * reading and writing chat room entries and loading history, so init must run before them.
 */
package cn.rongcloud.sealmeetinglib.client;

import android.content.Context;
import android.util.Log;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeetinglib.adapter.SendMessageAdapter;
import cn.rongcloud.sealmeetinglib.bean.message.DeviceControlMessage;
import cn.rongcloud.sealmeetinglib.bean.message.MeetingNotifyMessage;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.event.LibEvent;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IMClient {
    private static final int DEFAULT_MESSAGE_COUNT = -1;
    private static final String LIVE_URL_KEY = "liveUrl";
    private static final int DEF_MEMBER_COUNT = 20;
    /**
     * Guarded by synchronizing on the list itself, both in the global dispatcher and in add and
     * remove, so registration from another thread waits while a message is being dispatched.
     */
    private final List<RongIMClient.OnReceiveMessageListener> onReceiveMessageListeners = new ArrayList<>();
    private final List<RongIMClient.OnRecallMessageListener> onRecallMessageListeners = new ArrayList<>();
    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class IMClientHelper {
        private static final IMClient INSTANCE = new IMClient();
    }

    public static IMClient getInstance() {
        return IMClientHelper.INSTANCE;
    }

    private IMClient() {

    }

    /**
     * Initializes the SDK with the given key, then registers the custom message classes so
     * incoming payloads with their tags can be decoded.
     */
    public void init(Context context, final String appKey) {
        RongIMClient.init(context, appKey, false);
        // A failure registering one type is only printed, and the types after it in this block are
        // then not registered.
        try {
            RongIMClient.registerMessageType(OperationMemberMessage.class);
            RongIMClient.registerMessageType(MeetingNotifyMessage.class);
            RongIMClient.registerMessageType(DeviceControlMessage.class);
            RongIMClient.registerMessageType(MeetingMemberMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置接收消息的监听器
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                SLog.e("SealMeeting", "onReceived message. tag:" + message.getObjectName());
                synchronized (onReceiveMessageListeners) {
                    if (onReceiveMessageListeners.size() > 0) {
                        for (RongIMClient.OnReceiveMessageListener listener : onReceiveMessageListeners) {
                            boolean result = listener.onReceived(message, left);
                            if (result) {
                                break;
                            }
                        }
                    }
                }
                return true;
            }
        });

        // 设置撤回消息监听器
        RongIMClient.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                synchronized (onRecallMessageListeners) {
                    if (onRecallMessageListeners.size() > 0) {
                        for (RongIMClient.OnRecallMessageListener listener : onRecallMessageListeners) {
                            boolean result = listener.onMessageRecalled(message, recallNotificationMessage);
                            if (result) {
                                break;
                            }
                        }
                    }
                }
                return false;
            }
        });

        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                // Only a kick by another client is acted on; other status changes are ignored
                // here. The client disconnects before posting OnOffLineEvent, so subscribers see a
                // connection that is already closed.
                if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    disconnect();
                    SLog.e("SealMeeting", "By offline");
                    EventBus.getDefault().post(new LibEvent.OnOffLineEvent());
                }
            }
        });

    }

    /**
     * 链接IM
     */
    public void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }


    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * 加入聊天室
     *
     * @param roomId 需要加入聊天室的 Id
     **/
    public void joinImRoom(String roomId, RongIMClient.ResultCallback<String> callBack) {
        // A null or empty id returns without calling callBack, so in that case the caller gets
        // neither success nor error.
        if (roomId == null || roomId.isEmpty()) {
            SLog.e("SealMeeting", "Join IM room failed, roomID is null");
            return;
        }
        RongIMClient.getInstance().joinChatRoom(roomId, DEFAULT_MESSAGE_COUNT, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                SLog.e("SealMeeting", "Join IM room successfully");
                // Success reaches callBack only after the room info fetch also succeeds. If that
                // fetch fails, callBack gets its error.
                getChatRoomInfo(roomId, new RongIMClient.ResultCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                        SLog.e("SealMeeting", "IM room info obtained successfully");

                        if (callBack != null) {
                            callBack.onSuccess(roomId);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        SLog.e("SealMeeting", "IM room join successful, information acquisition failed");
                        if (callBack != null) {
                            callBack.onError(errorCode);
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                SLog.e("SealMeeting", "join chat room error, error msg:" + errorCode.getMessage() + " , error code" + errorCode.getValue());
                if (null != callBack) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * Requests room info for up to DEF_MEMBER_COUNT (20) members in descending member order.
     * joinImRoom uses it only as a success check and discards the returned info.
     */
    public void getChatRoomInfo(String roomId, RongIMClient.ResultCallback<ChatRoomInfo> chatRoomInfoResultCallback) {
        RongIMClient.getInstance().getChatRoomInfo(roomId, DEF_MEMBER_COUNT, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC, chatRoomInfoResultCallback);
    }

    /**
     * 退出聊天室
     */
    public void quitChatRoom(String roomId, RongIMClient.ResultCallback<String> callBack) {
        // Unlike joinImRoom, this does no id check; on success it reports the same roomId back
        // through callBack.
        RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                SLog.e("SealMeetingIM", "quitRoomSuccess");
                if (callBack != null) {
                    callBack.onSuccess(roomId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                SLog.e("SealMeetingIM", "quit chat room error, error msg:" + errorCode.getMessage() + " , error code" + errorCode.getValue());
                if (null != callBack) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * Listeners are kept in insertion order and duplicates are not filtered. Adding the same
     * listener twice makes it asked twice per message until one call returns true, and each remove
     * drops one occurrence.
     */
    public void addMessageReceiveListener(RongIMClient.OnReceiveMessageListener listener) {
        synchronized (onReceiveMessageListeners) {
            onReceiveMessageListeners.add(listener);
        }
    }

    public void removeMessageReceiveListener(RongIMClient.OnReceiveMessageListener listener) {
        synchronized (onReceiveMessageListeners) {
            onReceiveMessageListeners.remove(listener);
        }
    }

    public void addMessageRecallListener(RongIMClient.OnRecallMessageListener listener) {
        synchronized (onRecallMessageListeners) {
            onRecallMessageListeners.add(listener);
        }
    }

    public void removeMessageRecallListener(RongIMClient.OnRecallMessageListener listener) {
        synchronized (onRecallMessageListeners) {
            onRecallMessageListeners.remove(listener);
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(Message message, SendMessageAdapter adapter) {
        // Push content and push data are passed as null; the adapter receives the send outcome.
        RongIMClient.getInstance().sendMessage(message, null, null, adapter);
    }

    public Message transformMessage(TextMessage textMessage) {
        // Targets the chat room whose id is the meeting id held by CacheManager, so the message
        // gets whatever id the cache holds at call time.
        return Message.obtain(CacheManager.getInstance().getMeetingId(), Conversation.ConversationType.CHATROOM, textMessage);
    }

    public void recallMessage(Message message, String pushContent, RongIMClient.ResultCallback<RecallNotificationMessage> callback) {
        RongIMClient.getInstance().recallMessage(message, pushContent, callback);
    }

    public void getChatRoomEntry(String chatRoomId, String key, RongIMClient.ResultCallback<Map<String, String>> callback) {
        RongIMClient.getInstance().getChatRoomEntry(chatRoomId, key, callback);
    }

    /**
     * 设置聊天室属性
     */
    public void setChatRoomEntry(String chatRoomId, String key, String value) {
        // Both outcome callbacks are empty, so the caller learns nothing about whether the entry
        // was stored. The two flags and the empty string are passed to the SDK unchanged.
        RongIMClient.getInstance().setChatRoomEntry(chatRoomId, key, value, true, false, "",
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 获取聊天室所有属性信息
     *
     * @param chatRoomId 聊天室 Id
     * @param callback   获取聊天室属性词典信息回调
     */
    public void getAllChatRoomEntries(String chatRoomId, RongIMClient.ResultCallback<Map<String, String>> callback) {
        RongIMClient.getInstance().getAllChatRoomEntries(chatRoomId, callback);
    }


    /**
     * 设置聊天室属性
     */
    public void setChatRoomSpeakEntry(String chatRoomId, String key, String value) {
        // Makes the same SDK call with the same arguments as setChatRoomEntry. The only difference
        // is that success logs the stored value and failure logs the error code.
        RongIMClient.getInstance().setChatRoomEntry(chatRoomId, key, value, true, false, "",
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("TAG", "存speak" + value);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("TAG", "存speak" + errorCode);
                    }
                });
    }

    public void getHistoryMessage(String chatRoomId, IRongCallback.IChatRoomHistoryMessageCallback chatRoomHistoryMessageCallback) {
        // Loads up to 20 messages from start timestamp 0 in ascending timestamp order; the count
        // is fixed at 20 rather than taken from the caller.
        RongIMClient.getInstance().getChatroomHistoryMessages(chatRoomId, 0, 20, RongIMClient.TimestampOrder.RC_TIMESTAMP_ASC, chatRoomHistoryMessageCallback);
    }
}
