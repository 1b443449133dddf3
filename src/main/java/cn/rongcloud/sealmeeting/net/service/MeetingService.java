package cn.rongcloud.sealmeeting.net.service;

import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.sealmeeting.bean.repo.AppVersionRepo;
import cn.rongcloud.sealmeeting.bean.repo.ConfigurationRepo;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 应用服务器接口，路径相对于 App_server
 */
public interface MeetingService {

    @POST("user/send_code")
    Call<NetResult<Object>> sendCode(@Body Map<String, Object> body);

    @POST("user/login")
    Call<NetResult<UserRepo>> login(@Body Map<String, Object> body);

    @POST("user/refresh_token")
    Call<NetResult<UserRepo>> refreshToken(@Body Map<String, Object> body);

    @POST("user/update_info")
    Call<NetResult<UserRepo>> updateInfo(@Body Map<String, Object> body);

    @GET("app/version")
    Call<NetResult<AppVersionRepo>> checkVersion();

    @GET("app/configuration")
    Call<NetResult<ConfigurationRepo>> getConfiguration();

    @GET("meeting/history")
    Call<NetResult<List<MeetingHistoryRepo>>> getHistory();

    @POST("meeting/schedule")
    Call<NetResult<ScheduleRepo>> scheduleMeeting(@Body Map<String, Object> body);

    @POST("meeting/join")
    Call<NetResult<JoinMeetingRepo>> joinMeeting(@Body Map<String, Object> body);

    @GET("meeting/{meetingId}")
    Call<NetResult<MeetingInfoRepo>> meetingInfo(@Path("meetingId") String meetingId);

    @POST("meeting/{meetingId}/users")
    Call<NetResult<List<MeetingUserInfoRepo>>> meetingUserInfo(@Path("meetingId") String meetingId, @Body Map<String, Object> body);

    /**
     * 无返回数据的会议操作：delete、end、quit、setting、record/start、record/stop、member/rename
     */
    @POST("meeting/{meetingId}/{operation}")
    Call<NetResult<Object>> meetingOperation(@Path("meetingId") String meetingId, @Path(value = "operation", encoded = true) String operation, @Body Map<String, Object> body);
}
