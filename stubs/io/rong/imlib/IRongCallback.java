// Stand-in for the IM SDK's callback interfaces.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCUser;

import java.util.List;
import java.util.Map;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface IChatRoomHistoryMessageCallback {
        /** syncTime: the sent time of the last message given, to ask for the next page from. */
        void onSuccess(List<Message> messages, long syncTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRTCJoinRoomCallbackEx<T> {
        void onSuccess(List<RTCUser> users, T roomData);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRTCConfigCallback {
        void onSuccess(String config, long updateTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRtcIODataCallback {
        void onSuccess(Map<String, String> data);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
