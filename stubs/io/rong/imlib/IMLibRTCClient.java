// Stand-in for the IM SDK's RTC signalling channel: RTC rooms, members, their data and room data, served by standin.im.ImCloud.
package io.rong.imlib;

import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.List;
import java.util.concurrent.Executor;

import standin.im.ImCloud;
import standin.im.RtcSignalListener;
import standin.im.Session;

/**
 * Each request is answered on the calling thread before the call returns, so a caller may wait
 * for the answer on any thread. What other members do reaches the listener set with
 * {@link #setSignalListener} on the main looper.
 */
public class IMLibRTCClient {
    private static final IMLibRTCClient INSTANCE = new IMLibRTCClient();
    private static final Executor NOW = Runnable::run;
    static volatile RtcSignalListener signalListener;

    private IMLibRTCClient() {
    }

    public static IMLibRTCClient getInstance() {
        return INSTANCE;
    }

    /** Stand-in API: the RTC engine learns here of other members joining, leaving, changing their data, and of RTC_ROOM messages. */
    public void setSignalListener(RtcSignalListener listener) {
        signalListener = listener;
        Session s = RongIMClient.current();
        if (s != null) {
            s.setRtcSignalListener(listener);
        }
    }

    public void getRTCToken(String roomId, int roomType, int mediaType, RongIMClient.ResultCallback<String> callback) {
        // Here roomType and mediaType are dropped, as are the method and attributeType arguments
        // below; the SDK's client passes them on in its request.
        RongIMClient.answer(NOW, () -> RongIMClient.session().getRTCToken(roomId), callback);
    }

    /** Joins the room; answers the other members with their data, and the values of the room's inner data. */
    public void joinRTCRoomAndGetData(String roomId, int roomType, int mediaType, IRongCallback.IRTCJoinRoomCallbackEx<String[]> callback) {
        try {
            Session s = RongIMClient.session();
            List<RTCUser> users = s.joinRTCRoom(roomId);
            callback.onSuccess(users, s.getRTCInnerData(roomId).values().toArray(new String[0]));
        } catch (ImCloud.Failure failure) {
            callback.onError(failure.code);
        }
    }

    /** The cloud's RTC configuration and when it was set (the configuration also is the VoIP info). */
    public void getRTCConfig(String roomId, String updateTime, long pullCount, String appVersion, IRongCallback.IRTCConfigCallback callback) {
        try {
            RongIMClient.session();
            callback.onSuccess(getVoIPInfo(), ImCloud.RTC_CONFIG_TIME);
        } catch (ImCloud.Failure failure) {
            callback.onError(failure.code);
        }
    }

    public String getVoIPInfo() {
        return ImCloud.RTC_CONFIG;
    }

    /** Stores entries into this user's data in the room; the others learn of it with setName and resArray. */
    public void rtcSetUserResource(String roomId, RTCStatusDate[] entries, String setName, RTCStatusDate[] resArray, RongIMClient.OperationCallback callback) {
        RongIMClient.answer(NOW, () -> RongIMClient.session().setRTCUserResource(roomId, entries, setName, resArray), callback);
    }

    public void exitRTCRoom(String roomId, RongIMClient.OperationCallback callback) {
        RongIMClient.answer(NOW, () -> RongIMClient.session().exitRTCRoom(roomId), callback);
    }

    public void sendRTCPing(String roomId, RongIMClient.OperationCallback callback) {
        RongIMClient.answer(NOW, () -> RongIMClient.session().pingRTC(roomId), callback);
    }

    /** Puts data under key; a non-empty name sends data as a message of that type into the room. */
    public void rtcPutInnerDatum(String roomId, int attributeType, String key, String method, String name, String data,
                                 RongIMClient.OperationCallback callback) {
        RongIMClient.answer(NOW, () -> RongIMClient.session().putRTCInnerData(roomId, key, name, data), callback);
    }

    public void rtcPutOuterDatum(String roomId, int type, String key, String method, String name, String data,
                                 RongIMClient.OperationCallback callback) {
        RongIMClient.answer(NOW, () -> RongIMClient.session().putRTCOuterData(roomId, type, key, name, data), callback);
    }

    public void rtcDeleteOuterData(String roomId, int type, String[] keys, String name, String data, RongIMClient.OperationCallback callback) {
        RongIMClient.answer(NOW, () -> RongIMClient.session().deleteRTCOuterData(roomId, type, keys, name, data), callback);
    }

    public void rtcGetOuterData(String roomId, int type, String[] keys, IRongCallback.IRtcIODataCallback callback) {
        try {
            callback.onSuccess(RongIMClient.session().getRTCOuterData(roomId, type, keys));
        } catch (ImCloud.Failure failure) {
            callback.onError(failure.code);
        }
    }
}
