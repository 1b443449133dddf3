/*
 * Singleton factory for the meeting library model. Each init call creates a new RetrofitClient for
 * the given base URL, bound to the application from SealMeetingApp, and wraps it in a fresh
 * MeetingLibModel, so nothing is cached between calls.
 */
package cn.rongcloud.sealmeetinglib.client;

import cn.rongcloud.SealMeetingApp;
import cn.rongcloud.common.net.client.RetrofitClient;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibModel;

public class MeetingLibClient {

    public static MeetingLibClient getInstance() {
        return MeetingLibClient.MeetingLibClientHelper.MEETING_LIB_CLIENT;
    }

    private MeetingLibClient() {

    }
    public MeetingLibModel init(String url){
        RetrofitClient client = new RetrofitClient(SealMeetingApp.getApplication(), url);
        return new MeetingLibModel(client);
    }

    public static class MeetingLibClientHelper {
        private static final MeetingLibClient MEETING_LIB_CLIENT = new MeetingLibClient();
    }


}
