/*
 * Adapts the RTC layer to IMLibRTCClient and RongIMClient. Each method forwards its arguments,
 * maps RongIMClient.ErrorCode to RTCErrorCode through valueOf(getValue()), and passes the outcome
 * to an optional callback that is checked for null. syncGetRTCToken parks the caller until its
 * callback fires, and rtcSetUserResource can block the same way through SyncIMOperationCallback.
 * For attribute calls, parseMessageContent reduces message content to its @MessageTag name and
 * encoded body. The token and join-room calls also log their start, result and error through
 * ReportUtil.
 */
package cn.rongcloud.rtc.signal;

import android.util.Pair;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.base.RCAttributeType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;

public class IMSignalWrapper {

    private static final String TAG = "IMSignalWrapper";

    // blocks the calling thread until the token request completes
    public DataResult<String> syncGetRTCToken(String roomId, int roomType, int mediaType) {
         ReportUtil.libTask(ReportUtil.TAG.GETRTCTOKEN,
                 "roomId|roomType|mediaType",
                 roomId, roomType, mediaType);
        // The callback thread fills result, and this thread reads it only after it sees done as
        // true; the AtomicBoolean write and read order those accesses. On error, data stays unset
        // and errorCode holds the mapped code.
        final DataResult.DataResultInternal result = DataResult.create();
        // Captured so that the callback unparks exactly this waiting thread.
        final Thread thread = Thread.currentThread();
        final AtomicBoolean done = new AtomicBoolean();
        IMLibRTCClient.getInstance().getRTCToken(roomId, roomType, mediaType, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                ReportUtil.libRes(ReportUtil.TAG.GETRTCTOKEN, "code|token",  0, token);
                result.data = token;
                done.set(true);
                LockSupport.unpark(thread);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                result.errorCode = RTCErrorCode.valueOf(e.getValue());
                ReportUtil.libError(ReportUtil.TAG.GETRTCTOKEN, "code|desc",
                        e.getValue(), e.getMessage());
                done.set(true);
                LockSupport.unpark(thread);
            }
        });
        // If the callback already called unpark, park returns at once, because the permit is kept.
        // park may also return early (an interrupt, a spurious wakeup), so it waits until done is set.
        while (!done.get()) {
            LockSupport.park();
        }
        return result.getResult();
    }

    /**
     *
     * @param roomId RTC 房间 ID
     * @param attributeType 属性分类
     * @param key 属性名
     * @param method 操作标识
     * @param value 属性值
     * @param callback 回调
     */
    public void rtcPutInnerData(String roomId, int attributeType, String key, String method, MessageContent value, final IRCRTCResultCallback callback) {
        // A null value yields two empty strings, sent as the object name and the content.
        Pair<String, String> data = parseMessageContent(value);
        IMLibRTCClient.getInstance().rtcPutInnerDatum(roomId, attributeType,key, method,
                data.first, data.second,
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.valueOf(e.getValue()));
                        }
                    }
                });
    }

    public String getVoIPInfo() {
        return IMLibRTCClient.getInstance().getVoIPInfo();
    }

    /**
     * Reports the task with the current user id, then joins the room and fetches its data in one
     * call. On success the user list and attribute array pass through unchanged; on error the raw
     * RongIMClient.ErrorCode is passed on without conversion to RTCErrorCode.
     */
    public void joinRoom(final String roomId, RCRTCRoomType rcrtcRoomType,
                         boolean isOVClass,
                                  final IRongCallback.IRTCJoinRoomCallbackEx<String[]> callBack) {
        ReportUtil.libTask(ReportUtil.TAG.JOINRTCROOMANDGETDATA,
                "roomId|uid|roomType|liveType",roomId,
                RongIMClient.getInstance().getCurrentUserId(),
                rcrtcRoomType.getRoomType(), rcrtcRoomType.getMediaType());
        IMLibRTCClient.getInstance().joinRTCRoomAndGetData(roomId,
                rcrtcRoomType.getRoomType(), rcrtcRoomType.getMediaType(), new IRongCallback.IRTCJoinRoomCallbackEx<String[]>() {
                    @Override
                    public void onSuccess(List<RTCUser> rtcUsers, String[] roomAttributes) {
                        ReportUtil.libRes(ReportUtil.TAG.JOINRTCROOMANDGETDATA, "roomId|code",
                                roomId, 0);
                        if (callBack != null) {
                            callBack.onSuccess(rtcUsers, roomAttributes);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        ReportUtil.libError(ReportUtil.TAG.JOINRTCROOMANDGETDATA,"roomId|code|desc",
                                roomId, e.getValue(), e.getMessage());
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }
                });
    }

    /**
     * Only the config string reaches the callback; the updateTime returned with it is dropped.
     */
    public void getRTCConfig(String roomId, String updateTime, long pullCount, String appVersion, final IRCRTCResultDataCallback<String> callback) {
        IMLibRTCClient.getInstance().getRTCConfig(roomId, updateTime, pullCount, appVersion, new IRongCallback.IRTCConfigCallback() {
            @Override
            public void onSuccess(String config, long updateTime) {
                if (callback != null) {
                    callback.onSuccess(config);
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(e.getValue()));
                }
            }
        });
    }

    public String getUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * With syncSet true this blocks until the server answers and returns its result. With false it
     * returns at once with an empty result, and the outcome goes only to callback. The
     * SyncIMOperationCallback is built here on the calling thread, since in sync mode it records
     * that thread to unpark it.
     */
    public DataResult rtcSetUserResource(String roomId, RTCStatusDate[] uris, String setName, RTCStatusDate[] resArray, boolean syncSet, IRCRTCResultCallback callback) {
        SyncIMOperationCallback syncCallback = new SyncIMOperationCallback(syncSet, callback);
        IMLibRTCClient.getInstance().rtcSetUserResource(roomId, uris, setName, resArray, syncCallback);
        return syncCallback.getResult();
    }

    /**
     * Leaving is asynchronous; each outcome is logged before callBack is notified.
     */
    public void leaveRoom(String roomId,final IRCRTCResultCallback callBack) {
        IMLibRTCClient.getInstance().exitRTCRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                FinLog.d(TAG, "exitRTCRoom success ");
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                FinLog.e(TAG, "exitRTCRoom error = " + e);
                if (callBack != null) {
                    callBack.onFailed(RTCErrorCode.valueOf(e.getValue()));
                }
            }
        });
    }

    /**
     * 发送 Ping
     */
    public void sendRTCPing(String roomId, RongIMClient.OperationCallback ping) {
        // The caller's callback goes straight to IMLibRTCClient, with no error conversion.
        IMLibRTCClient.getInstance().sendRTCPing(roomId, ping);
    }

    /**
     * 设置外部属性值
     * @param roomId 频道名
     * @param attributeType 属性值分类
     * @param key 属性名
     * @param method 操作标识
     * @param value 属性值
     * @param callback 回调
     */

    public void setAttributeValue(String roomId, RCAttributeType attributeType, String key, String method, MessageContent value, final IRCRTCResultCallback callback) {
        Pair<String, String> content = parseMessageContent(value);
        // Outer data passes the attribute type as its int value, whereas rtcPutInnerData takes an
        // int directly.
        IMLibRTCClient.getInstance().rtcPutOuterDatum(roomId, attributeType.getValue(),
                key,method, content.first, content.second, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.valueOf(e.getValue()));
                        }
                    }
                });
    }

    private Pair<String, String> parseMessageContent(MessageContent content) {
        String messageName;
        String data;
        if (content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            messageName = tag.value();
            data = new String(content.encode());
        } else {
            messageName = "";
            data = "";
        }
        return Pair.create(messageName, data);
    }

    public void deleteAttributes(String room, RCAttributeType type, List<String> keys, MessageContent value, final IRCRTCResultCallback callback) {
        Pair<String, String> content = parseMessageContent(value);
        // A null key list is passed on as a null array, not as an empty one.
        String[] paramKeys = null;
        if (keys != null) {
            paramKeys = new String[keys.size()];
            keys.toArray(paramKeys);
        }
        IMLibRTCClient.getInstance().rtcDeleteOuterData(room, type.getValue(), paramKeys,
                content.first, content.second, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.valueOf(e.getValue()));
                        }
                    }
                });
    }

    public void getAttributes(String roomId, RCAttributeType type, List<String> keyList, final IRCRTCResultDataCallback<Map<String, String>> callback) {
        // As in deleteAttributes, a null keyList becomes a null array rather than an empty one.
        String[] keys = null;
        if (keyList != null) {
            keys = new String[keyList.size()];
            keyList.toArray(keys);
        }

        IMLibRTCClient.getInstance().rtcGetOuterData(roomId, type.getValue(), keys, new IRongCallback.IRtcIODataCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(e.getValue()));
                }
            }
        });
    }

    /**
     * Joins the keys into JSON array text such as ["a","b"]; a list that RongRTCUtils.isEmpty
     * reports as empty yields "".
     */
    private String attributeListToString(List<String> attributeKeys) {
        String result = "";
        if (!RongRTCUtils.isEmpty(attributeKeys)) {
            JSONArray array = new JSONArray();
            for (String key :
                    attributeKeys) {
                array.put(key);
            }
            result = array.toString();
        }
        return result;
    }

    /**
     * Sends the content as an ordinary message in the room's RTC_ROOM conversation, with empty
     * push content and push data.
     */
    public void sendIMSignal(String roomId, MessageContent value, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.RTC_ROOM, roomId, value, "","", callback);
    }
}
