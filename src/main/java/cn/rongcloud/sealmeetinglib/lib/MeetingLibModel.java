/*
 * Wraps the Retrofit service for the meeting control endpoints: one GET for the control info and
 * one POST shared by every control operation. In the POST, the operation name becomes path
 * segments and the parameters become a map body.
 */
package cn.rongcloud.sealmeetinglib.lib;

import cn.rongcloud.common.net.client.RetrofitClient;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 会议控制服务器的请求，路径相对于 App_server；控制操作的结果由服务器经 IM 通知会议成员
 */
public class MeetingLibModel {
    private final MeetingLibService service;

    /**
     * encoded = true on operation keeps the slash in values such as speaker/cancel or
     * device/answer, so the path becomes control/speaker/cancel instead of an escaped slash.
     */
    interface MeetingLibService {
        @GET("meeting/{meetingId}/control")
        Call<NetResult<MeetingControlInfoRepo>> controlInfo(@Path("meetingId") String meetingId);

        /**
         * 无返回数据的控制操作：stop、lock、host、kick、speaker、speaker/cancel、device、device/answer、resource/start、resource/stop
         */
        @POST("meeting/{meetingId}/control/{operation}")
        Call<NetResult<Object>> control(@Path("meetingId") String meetingId, @Path(value = "operation", encoded = true) String operation, @Body Map<String, Object> body);
    }

    public MeetingLibModel(RetrofitClient client) {
        service = client.createService(MeetingLibService.class);
    }

    public Call<NetResult<MeetingControlInfoRepo>> getControlInfo(String meetingId) {
        return service.controlInfo(meetingId);
    }

    /**
     * @param keyValues 请求体的键与值，成对给出
     */
    public Call<NetResult<Object>> control(String meetingId, String operation, Object... keyValues) {
        // Pairs are read as a key at an even index with its value at the next one. Keys must be
        // Strings because of the cast. A repeated key keeps its last value, and a null value such
        // as a null targetIds list is stored as null. With no pairs the body is an empty map, as
        // for stop.
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return service.control(meetingId, operation, body);
    }
}
