/*
 * Fronts the meeting library: calls either go through IMClient and RTCClient or send one request
 * to the meeting control server via request(), which builds a MeetingLibModel from model() and
 * maps each NetResult to onSuccess or onError. One shared main-looper Handler re-posts every
 * listener result. Chat-room messages come in through the listener added in the constructor and
 * leave onReceived as EventBus events. A device-control request seen there is remembered in
 * LibRequestMsgUtil, so the later DeviceControlEvent answer goes to that meeting. A Join object
 * counts the two room joins and owns the join timeout.
 */
package cn.rongcloud.sealmeetinglib.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.sealmeetinglib.BuildConfig;
import cn.rongcloud.sealmeetinglib.bean.message.DeviceControlMessage;
import cn.rongcloud.sealmeetinglib.bean.message.MeetingNotifyMessage;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.client.IMClient;
import cn.rongcloud.sealmeetinglib.client.MeetingLibClient;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.DeviceType;
import cn.rongcloud.sealmeetinglib.common.IJoinRTCRoomCallBack;
import cn.rongcloud.sealmeetinglib.common.LeaveRoomCallBack;
import cn.rongcloud.sealmeetinglib.common.LockStatus;
import cn.rongcloud.sealmeetinglib.common.OperationType;
import cn.rongcloud.sealmeetinglib.event.LibEvent;
import cn.rongcloud.sealmeetinglib.listener.OnControlDeviceRequestListener;
import cn.rongcloud.sealmeetinglib.listener.OnHostChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnJoinMeetingListener;
import cn.rongcloud.sealmeetinglib.listener.OnMeetingLockStatusChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnMeetingStoppedListener;
import cn.rongcloud.sealmeetinglib.listener.OnRequestMeetingControlInfo;
import cn.rongcloud.sealmeetinglib.listener.OnSharedResourceChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnSpeakerChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnUserKickedOutListener;
import cn.rongcloud.sealmeetinglib.listener.OnUserLoginListener;
import cn.rongcloud.sealmeetinglib.util.LibRequestMsgUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会议库入口：IM 登录，加入与退出会议（控制信息、IM 聊天室、RTC 房间），主持人的会议控制。
 * 所有回调都在主线程。服务器经 IM 聊天室发来的通知变成 LibEvent 发到 EventBus；应用发来的
 * LibEvent.DeviceControlEvent 经服务器回答给请求者。
 */
public class MeetingLibManager {
    private static final String TAG = "MeetingLibManager";
    /**
     * Library-side codes passed to onError: ERROR_NETWORK when Retrofit reports a transport
     * failure, ERROR_JOIN_TIMEOUT when Join's timer fires before both rooms are joined.
     */
    private static final int ERROR_NETWORK = -1;
    private static final int ERROR_JOIN_TIMEOUT = -2;
    // 加入会议时 IM 与 RTC 在这段时间内没有都成功就报错
    private static final long JOIN_TIMEOUT = 15_000;
    /**
     * Every post from Retrofit, IM or RTC callback threads lands here, so listeners run on the UI
     * thread; Join also relies on this single thread to update its counter without locks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen exactly once even with concurrent callers.
     */
    private static class MeetingLibManagerHelper {
        private static final MeetingLibManager INSTANCE = new MeetingLibManager();
    }

    public static MeetingLibManager getInstance() {
        return MeetingLibManagerHelper.INSTANCE;
    }

    /**
     * Construction has side effects: it adds an IM message listener and registers on EventBus, so
     * these hooks exist from the first getInstance call onward; this class never removes them.
     */
    private MeetingLibManager() {
        // 不截留消息：后面的监听者（如会议聊天）按类型自取
        IMClient.getInstance().addMessageReceiveListener((message, left) -> {
            onReceived(message);
            return false;
        });
        // Required for the @Subscribe onEvent below; without it the application's answers to
        // device requests would never reach the server.
        EventBusUtil.getInstance().registerEventBus(this);
    }

    /**
     * 连接 IM
     *
     * @param imToken null 时用缓存的 IM token
     */
    public void userLogin(String userId, String auth, String imToken, OnUserLoginListener listener) {
        IMClient.getInstance().connect(imToken != null ? imToken : CacheManager.getInstance().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String id) {
                // Each IM callback is re-posted to the main thread; a connect error reaches the
                // listener as its numeric value and enum name.
                mainHandler.post(listener::onSuccess);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                mainHandler.post(() -> listener.onError(errorCode.getValue(), errorCode.name()));
            }

            // Database open status is ignored; the listener only ever hears success or error.
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
    }

    /**
     * 先取会议控制信息（onSuccess），再同时加入 IM 聊天室与 RTC 房间，房间 id 都是 meetingId
     */
    public void joinMeeting(Context context, String meetingId, OnJoinMeetingListener listener) {
        // The control info must succeed first; a failure here goes straight to listener.onError,
        // and no Join or timeout is created.
        request(model().getControlInfo(meetingId), repo -> {
            // Delivered before either room join starts, so the listener has the control info even
            // if a join later fails.
            listener.onSuccess(repo);
            // The 15 s timer starts here, after the control info arrived, not when joinMeeting was
            // called. The IM and RTC joins below run concurrently and both report into this Join.
            Join join = new Join(listener);
            IMClient.getInstance().joinImRoom(meetingId, new RongIMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String roomId) {
                    join.success(() -> listener.onIMSuccess(roomId));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    join.error(errorCode.getValue(), errorCode.getMessage());
                }
            });
            RTCClient.getInstance().joinRtcRoom(context, meetingId, new IJoinRTCRoomCallBack() {
                @Override
                public void onJoinSuccess(RCRTCRoom room) {
                    join.success(() -> listener.onRTCSuccess(room));
                }

                @Override
                public void onJoinFail(RTCErrorCode code) {
                    join.error(code.getValue(), code.getReason());
                }
            });
        }, listener::onError);
    }

    /**
     * 离开 RTC 房间与 IM 聊天室
     */
    public void quitMeeting(String meetingId, LeaveRoomCallBack callBack) {
        // Leaving the chat room passes no callback; the caller's callback reflects only the RTC
        // leave.
        IMClient.getInstance().quitChatRoom(meetingId, null);
        // A null callback is handed on as null, not wrapped, so nothing is posted to the main
        // thread.
        RTCClient.getInstance().leaveRoom(meetingId, callBack == null ? null : new LeaveRoomCallBack() {
            @Override
            public void leaveSuccess() {
                mainHandler.post(callBack::leaveSuccess);
            }

            @Override
            public void leaveFail(RTCErrorCode code) {
                mainHandler.post(() -> callBack.leaveFail(code));
            }
        });
    }

    /**
     * 结束会议，其他成员收到 MEETING_END
     */
    public void stopMeeting(String meetingId, OnMeetingStoppedListener listener) {
        // Posts to meeting/{meetingId}/control/stop with an empty body, since no key-value pairs
        // are given.
        request(model().control(meetingId, "stop"), data -> listener.onSuccess(), listener::onError);
    }

    public void requestMeetingControlInfo(String meetingId, OnRequestMeetingControlInfo listener) {
        request(model().getControlInfo(meetingId), listener::onSuccess, listener::onError);
    }

    /**
     * 共享资源（ResourceBean 的 JSON），全体成员收到 MEETING_RESOURCE_START
     */
    public void startShareResource(String meetingId, String resourceJson, OnSharedResourceChangedListener listener) {
        // Body is {extra: resourceJson}; stopShareResource sends the same shape to resource/stop.
        request(model().control(meetingId, "resource/start", "extra", resourceJson), data -> listener.onSuccess(), listener::onError);
    }

    public void stopShareResource(String meetingId, String resourceJson, OnSharedResourceChangedListener listener) {
        request(model().control(meetingId, "resource/stop", "extra", resourceJson), data -> listener.onSuccess(), listener::onError);
    }

    /**
     * 请求成员打开或关闭设备，userIds 为空时是全体成员
     */
    public void controlDevice(String meetingId, List<String> userIds, DeviceType deviceType, OperationType operationType, OnControlDeviceRequestListener listener) {
        // Body keys are targetIds (the list as given), deviceType and operation; the last two are
        // sent as their enum codes, not the enums.
        request(model().control(meetingId, "device", "targetIds", userIds, "deviceType", deviceType.getType(), "operation", operationType.getOperation()),
                data -> listener.onSuccess(), listener::onError);
    }

    public void updateMeetingLockStatus(String meetingId, LockStatus lockStatus, OnMeetingLockStatusChangedListener listener) {
        // Sent as LockStatus.getStatus() under the key lockStatus.
        request(model().control(meetingId, "lock", "lockStatus", lockStatus.getStatus()), data -> listener.onSuccess(), listener::onError);
    }

    public void transferHost(String meetingId, String userId, OnHostChangedListener listener) {
        // transferHost, kickUserOut, setSpeaker and unSetSpeaker all send {targetId: userId}; only
        // the operation path differs.
        request(model().control(meetingId, "host", "targetId", userId), data -> listener.onSuccess(), listener::onError);
    }

    public void kickUserOut(String meetingId, String userId, OnUserKickedOutListener listener) {
        request(model().control(meetingId, "kick", "targetId", userId), data -> listener.onSuccess(), listener::onError);
    }

    public void setSpeaker(String meetingId, String userId, OnSpeakerChangedListener listener) {
        request(model().control(meetingId, "speaker", "targetId", userId), data -> listener.onSuccess(), listener::onError);
    }

    public void unSetSpeaker(String meetingId, String userId, OnSpeakerChangedListener listener) {
        request(model().control(meetingId, "speaker/cancel", "targetId", userId), data -> listener.onSuccess(), listener::onError);
    }

    /**
     * 应用对最近一次设备控制请求的回答，经服务器送回请求者
     */
    @Subscribe
    public void onEvent(LibEvent.DeviceControlEvent event) {
        // The meeting id comes from the last cached request, not from the event, so an answer
        // always goes to whichever request arrived most recently. Its outcome is only logged.
        request(model().control(LibRequestMsgUtil.getDeviceRequest(), "device/answer", "accept", event.isAccept()),
                data -> SLog.i(TAG, "device control answered"), (code, msg) -> SLog.e(TAG, "device control answer failed: " + code + " " + msg));
    }

    /**
     * 会议库的三种通知交给 EventBus
     */
    private void onReceived(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof MeetingNotifyMessage) {
            MeetingNotifyMessage notify = (MeetingNotifyMessage) content;
            // A message without data gives a null extra instead of failing.
            EventBus.getDefault().post(new LibEvent.MeetingResourceEvent(notify.getOperatorId(), notify.getAction(),
                    notify.getData() == null ? null : notify.getData().getExtra()));
        } else if (content instanceof OperationMemberMessage) {
            EventBus.getDefault().post(new LibEvent.MemberOperationEvent((OperationMemberMessage) content));
        } else if (content instanceof DeviceControlMessage) {
            DeviceControlMessage control = (DeviceControlMessage) content;
            // The logged-in user's id decides whether this device acts on the control message.
            String userId = CacheManager.getInstance().getUserId();
            // 请求不发给请求者自己（如“全体静音”的主持人）；回答只给被回答的请求者
            if (control.getAction() == DeviceControlMessage.ACTION_REQUEST && !userId.equals(control.getOperatorId())) {
                // For a chat-room message the target id is the chat room, which joinMeeting made
                // equal to the meeting id; onEvent later answers to it.
                LibRequestMsgUtil.cacheDeviceRequest(message.getTargetId());
                // Posted to every member except the sender, with targetIds carried along; no
                // filtering by targetIds happens here.
                EventBus.getDefault().post(new LibEvent.RequestDeviceControlNtfyEvent(control.getTargetIds(), control.getDeviceType(), control.getOperation()));
            } else if (control.getAction() == DeviceControlMessage.ACTION_RESPONSE && control.getTargetIds().contains(userId)) {
                EventBus.getDefault().post(new LibEvent.DeviceControlResultNtfyEvent(control.isAccept()));
            }
        }
    }

    /**
     * 每次请求用当前应用的请求客户端（读它的 net 缓存；RetrofitClient 之间共用应答缓存）
     */
    private MeetingLibModel model() {
        return MeetingLibClient.getInstance().init(BuildConfig.App_server);
    }

    /**
     * 发出请求，结果在主线程交给 onSuccess（data）或 onError（code、msg）
     */
    private <T> void request(Call<NetResult<T>> call, Consumer<T> onSuccess, BiConsumer<Integer, String> onError) {
        call.enqueue(new Callback<NetResult<T>>() {
            @Override
            public void onResponse(Call<NetResult<T>> call, Response<NetResult<T>> response) {
                // A missing body (error status or empty response) becomes a NetResult built from
                // the HTTP status and therefore goes to onError. For example, a 500 with no body
                // yields onError(500, response message), because SUCCESS_CODE is the server's own
                // code (10000 in the HTTP client test), not 200.
                NetResult<T> result = response.body() != null ? response.body() : new NetResult<>(response.code(), response.message(), null);
                mainHandler.post(() -> {
                    // Success is decided only by the NetResult code, never by the HTTP status.
                    // Data may be null for control operations, whose success lambdas ignore it.
                    if (result.getCode() == NetResult.SUCCESS_CODE) {
                        onSuccess.accept(result.getData());
                    } else {
                        onError.accept(result.getCode(), result.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(Call<NetResult<T>> call, Throwable t) {
                // Transport failures, including a body the converter cannot parse, report
                // ERROR_NETWORK with the exception message.
                mainHandler.post(() -> onError.accept(ERROR_NETWORK, t.getMessage()));
            }
        });
    }

    /**
     * 一次加入：IM 与 RTC 各成功一次才算完成；第一个错误或超时结束它，之后的回音都不再回调
     */
    private class Join implements Runnable {
        private final OnJoinMeetingListener listener;
        /**
         * Joins still outstanding: one for IM, one for RTC.
         */
        private int left = 2;
        /**
         * Set once the outcome is final (both succeeded, one failed or time ran out); after that
         * every success, error or timeout is a no-op.
         */
        private boolean over;

        Join(OnJoinMeetingListener listener) {
            this.listener = listener;
            // The timer is never cancelled; once over is set, its run() does nothing, so a
            // finished join stays unaffected.
            mainHandler.postDelayed(this, JOIN_TIMEOUT);
        }

        void success(Runnable callback) {
            mainHandler.post(() -> {
                if (!over) {
                    // Trace: the first success takes left from 2 to 1 and over stays false. The
                    // second takes it to 0 and sets over, so the later timeout is ignored. The
                    // callback still runs for the success that completes the join.
                    over = --left == 0;
                    callback.run();
                }
            });
        }

        void error(int code, String msg) {
            // Posted like success, so both paths run on the main thread and see the same over flag
            // in order.
            mainHandler.post(() -> end(code, msg));
        }

        private void end(int code, String msg) {
            // The first ending wins. If RTC fails at 3 s, onError fires then; at 15 s the timeout
            // finds over set and stays silent.
            if (!over) {
                over = true;
                listener.onError(code, msg);
            }
        }

        @Override
        public void run() {
            end(ERROR_JOIN_TIMEOUT, "join meeting timed out");
        }
    }
}
