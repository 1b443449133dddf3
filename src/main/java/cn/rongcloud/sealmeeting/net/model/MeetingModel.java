package cn.rongcloud.sealmeeting.net.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.common.net.client.HttpClient;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.bean.repo.ConfigurationRepo;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;
import cn.rongcloud.sealmeeting.net.service.MeetingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用服务器的请求。每个结果都是非空的 NetResult（失败时 code 不为 10000，data 为 null），
 * 每个应答都发出 Event.ResultCodeSendEvent。
 */
public class MeetingModel {
    private static final String TAG = MeetingModel.class.getSimpleName();
    // 请求没有到达服务器
    public static final int CODE_NET_ERROR = -1;
    // 加入会议：需要密码、密码错误
    public static final int CODE_PASSWORD_NEEDED = 20006;
    public static final int CODE_WRONG_PASSWORD = 20007;
    private final MeetingService service;

    public MeetingModel() {
        service = HttpClient.getInstance().createService(MeetingService.class);
    }

    // 发送短信验证码
    public NetStateLiveData sendCode(String mobile) {
        return requestState(service.sendCode(body("mobile", mobile)));
    }

    // 手机号 + 验证码登录，应答带 auth、IM token 与个人会议号
    public LiveData<NetResult<UserRepo>> login(String mobile, String verifyCode) {
        return request(service.login(body("mobile", mobile, "verifyCode", verifyCode)));
    }

    // 重新获取 IM token
    public LiveData<NetResult<UserRepo>> refreshToken() {
        return request(service.refreshToken(body()));
    }

    // 修改用户名与头像，portrait 为 null 时不改头像
    public LiveData<NetResult<UserRepo>> updateUserInfo(String userName, String portrait) {
        return request(service.updateInfo(body("userName", userName, "portrait", portrait)));
    }

    public LiveData<NetResult<ConfigurationRepo>> getConfiguration() {
        return request(service.getConfiguration());
    }

    public LiveData<NetResult<List<MeetingHistoryRepo>>> getHistory() {
        return request(service.getHistory());
    }

    // 预约会议，selfMeetingCode 为空时分配新会议号
    public LiveData<NetResult<ScheduleRepo>> scheduleMeeting(String subject, long startDt, long endDt, String selfMeetingCode, String password, boolean enableLive) {
        return request(service.scheduleMeeting(body("subject", subject, "startDt", startDt, "endDt", endDt,
                "number", selfMeetingCode, "password", password, "enableLive", enableLive)));
    }

    /**
     * 按会议号加入会议（个人会议号且未开会时开始会议）。需要密码时发出 JoinMeetingNeedPasswordEvent，
     * 密码错误时发出 JoinMeetingPasswordErrorEvent
     */
    public LiveData<NetResult<JoinMeetingRepo>> joinMeeting(String subject, String userName, String number, String password) {
        MutableLiveData<NetResult<JoinMeetingRepo>> liveData = new MutableLiveData<>();
        service.joinMeeting(body("subject", subject, "userName", userName, "number", number, "password", password))
                .enqueue(new ResultCallback<JoinMeetingRepo>() {
                    @Override
                    void onResult(NetResult<JoinMeetingRepo> result) {
                        if (result.getCode() == CODE_PASSWORD_NEEDED) {
                            EventBus.getDefault().post(new Event.JoinMeetingNeedPasswordEvent());
                        } else if (result.getCode() == CODE_WRONG_PASSWORD) {
                            EventBus.getDefault().post(new Event.JoinMeetingPasswordErrorEvent());
                        }
                        liveData.postValue(result);
                    }
                });
        return liveData;
    }

    public LiveData<NetResult<MeetingInfoRepo>> meetingInfo(String meetingId) {
        return request(service.meetingInfo(meetingId));
    }

    // 会议中成员的名称与头像；会议不存在时 data 为 null
    public LiveData<NetResult<List<MeetingUserInfoRepo>>> meetingUserInfo(String meetingId, List<String> userIds) {
        return request(service.meetingUserInfo(meetingId, body("userIds", userIds)));
    }

    // 创建者删除会议，其他人从自己的历史中移除
    public NetStateLiveData deleteMeeting(String meetingId) {
        return requestState(service.meetingOperation(meetingId, "delete", body()));
    }

    // 主持人结束会议
    public NetStateLiveData endMeeting(String meetingId) {
        return requestState(service.meetingOperation(meetingId, "end", body()));
    }

    public NetStateLiveData quitMeeting(String meetingId) {
        return requestState(service.meetingOperation(meetingId, "quit", body()));
    }

    // 主持人设置入会时静音、关闭摄像头
    public NetStateLiveData meetingSetting(String meetingId, boolean joinForceCloseMic, boolean joinForceCloseCamera) {
        return requestState(service.meetingOperation(meetingId, "setting",
                body("joinForceCloseMic", joinForceCloseMic, "joinForceCloseCamera", joinForceCloseCamera)));
    }

    // 主持人开始云端录制
    public NetStateLiveData startRecord(String meetingId, String sessionId, String userId, String streamId) {
        return requestState(service.meetingOperation(meetingId, "record/start",
                body("sessionId", sessionId, "userId", userId, "streamId", streamId)));
    }

    public NetStateLiveData stopRecord(String meetingId, String sessionId) {
        return requestState(service.meetingOperation(meetingId, "record/stop", body("sessionId", sessionId)));
    }

    // 修改自己在会议中的名称
    public NetStateLiveData changeMeetingUserName(String meetingId, String userName) {
        return requestState(service.meetingOperation(meetingId, "member/rename", body("userName", userName)));
    }

    static <T> LiveData<NetResult<T>> request(Call<NetResult<T>> call) {
        MutableLiveData<NetResult<T>> liveData = new MutableLiveData<>();
        call.enqueue(new ResultCallback<T>() {
            @Override
            void onResult(NetResult<T> result) {
                liveData.postValue(result);
            }
        });
        return liveData;
    }

    private static NetStateLiveData requestState(Call<NetResult<Object>> call) {
        NetStateLiveData netStateLiveData = new NetStateLiveData();
        call.enqueue(new ResultCallback<Object>() {
            @Override
            void onResult(NetResult<Object> result) {
                netStateLiveData.postCode(result.getCode());
            }
        });
        return netStateLiveData;
    }

    // 键值交替
    private static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    /**
     * 把应答或失败变成 NetResult，并发出返回码事件
     */
    abstract static class ResultCallback<T> implements Callback<NetResult<T>> {

        abstract void onResult(NetResult<T> result);

        @Override
        public void onResponse(Call<NetResult<T>> call, Response<NetResult<T>> response) {
            NetResult<T> result = response.body();
            if (result == null) {
                result = new NetResult<>(response.code(), response.message(), null);
            }
            if (result.getCode() != NetResult.SUCCESS_CODE) {
                SLog.e(TAG, call.request().url() + " " + result.getCode() + " " + result.getMsg());
            }
            EventBus.getDefault().post(new Event.ResultCodeSendEvent(result.getCode()));
            onResult(result);
        }

        @Override
        public void onFailure(Call<NetResult<T>> call, Throwable t) {
            SLog.e(TAG, call.request().url() + " " + t);
            EventBus.getDefault().post(new Event.ResultCodeSendEvent(CODE_NET_ERROR));
            onResult(new NetResult<>(CODE_NET_ERROR, t.getMessage(), null));
        }
    }
}
