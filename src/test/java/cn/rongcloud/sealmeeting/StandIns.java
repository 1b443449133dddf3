package cn.rongcloud.sealmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnUserLoginListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.RTCStatusDate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;

import standin.im.ImCloud;
import standin.im.Session;
import standin.server.MeetingServer;

/**
 * What the job tests share: the meeting server on loopback (started in @BeforeClass, before the app, so that
 * the app's HTTP client reaches it), the app user logged in as LoginActivity logs in, other users acting with
 * their own auth and IM session, and the main looper run while the stand-ins answer on their own threads.
 */
public final class StandIns {
    public static MeetingServer server;

    private StandIns() {
    }

    public static void startServer() {
        server = MeetingServer.start();
    }

    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Logs the app user in through LoginViewModel and the meeting library, and names him; his user id. */
    public static String login(String phone, String name) {
        MeetingModel model = new MeetingModel();
        await(model.sendCode(phone).getNetStateMutableLiveData());
        LoginViewModel login = new LoginViewModel(model);
        login.login(phone, server.smsCode(phone));
        await(login.getJumpActionLiveData());
        if (!name.equals(CacheManager.getInstance().getUserName())) {
            await(model.updateUserInfo(name, null));
            CacheManager.getInstance().cacheUserName(name);
        }
        boolean[] connected = {false};
        MeetingLibManager.getInstance().userLogin(CacheManager.getInstance().getUserId(), CacheManager.getInstance().getAuth(), null,
                new OnUserLoginListener() {
                    @Override
                    public void onSuccess() {
                        connected[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        await(() -> connected[0]);
        return CacheManager.getInstance().getUserId();
    }

    /** Runs the main looper until the live data holds a value; that value. */
    public static <T> T await(LiveData<T> liveData) {
        await(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    /** Runs the main looper until the condition holds: the server and the engines answer on their own threads. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Another user, logged in at the server with his own auth and connected to the IM cloud. */
    public static final class Member {
        public final String userId;
        public final Session session;
        private final String auth;

        public Member(String phone, String name) {
            call(null, "user/send_code", "{\"mobile\":\"" + phone + "\"}");
            JsonObject user = call(null, "user/login",
                    "{\"mobile\":\"" + phone + "\",\"verifyCode\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject();
            userId = user.get("userId").getAsString();
            auth = user.get("auth").getAsString();
            call("user/update_info", "{\"userName\":\"" + name + "\"}");
            session = ImCloud.connect(user.get("imToken").getAsString());
        }

        /** Joins the meeting of that number at the server, its chat room, and its RTC room with camera and microphone on. */
        public String join(String number, String password) {
            String meetingId = call("meeting/join", "{\"number\":\"" + number + "\",\"password\":\"" + password + "\"}")
                    .getAsJsonObject().get("id").getAsString();
            session.joinChatRoom(meetingId);
            session.joinRTCRoom(meetingId);
            JSONArray uris = new JSONArray();
            for (int type = 0; type < 2; type++) {
                MediaResourceInfo info = new MediaResourceInfo("RongCloudRTC", userId + "_RongCloudRTC", type,
                        meetingId + "/" + userId + "/" + type, null);
                info.setRCRTCResourceState(RCRTCResourceState.NORMAL);
                uris.put(info.getJsonObject());
            }
            session.setRTCUserResource(meetingId, new RTCStatusDate[]{new RTCStatusDate("uris", uris.toString())},
                    "RCRTC:TotalContentResources", new RTCStatusDate[0]);
            return meetingId;
        }

        /** A POST with this user's auth; the answer's data, the answer being a success. */
        public JsonElement call(String path, String json) {
            return call(auth, path, json);
        }

        private static JsonElement call(String auth, String path, String json) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (auth != null) {
                    connection.setRequestProperty("Authorization", auth);
                }
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(answer.toString(), NetResult.SUCCESS_CODE, answer.get("code").getAsInt());
                return answer.get("data");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
