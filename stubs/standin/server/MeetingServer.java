// Stand-in for the meeting app server and the meeting-control server (and the SMS service): in-process HTTP on loopback, rules kept in memory.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import standin.im.ImCloud;

/**
 * One base URL serves both servers. Every answer is {"code","msg","data"}; 10000 is success. Every call but
 * user/send_code and user/login needs the header Authorization that login handed out.
 */
public class MeetingServer {
    public static final int OK = 10000;
    public static final int BAD_REQUEST = 20001;
    public static final int NOT_LOGGED_IN = 20002;
    public static final int WRONG_CODE = 20003;
    public static final int NO_MEETING = 20004;
    public static final int MEETING_ENDED = 20005;
    public static final int PASSWORD_NEEDED = 20006;
    public static final int WRONG_PASSWORD = 20007;
    public static final int MEETING_LOCKED = 20008;
    public static final int NOT_HOST = 20009;

    private static final String BASE = "/sealmeeting/api/v2/";
    private static final Logger LOG = Logger.getLogger("MeetingServer");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final String root;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private final Set<String> numbers = new HashSet<>();
    private JsonObject version = version("160631194", "", false, "");

    static class User {
        String userId, mobile, userName = "", portrait = "", personalMeetingNumber;
        transient String auth;
    }

    static class Meeting {
        String id, number, subject, password, creatorId, hostId, speakerId = "", resourceShareExtra = "";
        long startDt, endDt, recordStartDt;
        int status, lockStatus, recordStatus;
        boolean joinForceCloseMic, joinForceCloseCamera, enableLive;
        List<String> recordFileUrls = new ArrayList<>();
        // members present (user id → name in this meeting), everyone who took part, users who hid it
        transient Map<String, String> present = new LinkedHashMap<>();
        transient Set<String> users = new LinkedHashSet<>();
        transient Set<String> hiddenFor = new HashSet<>();
        transient String resourceOwner;
        // device-control requests waiting for the target's answer: target → {requester, deviceType, operation}
        transient Map<String, String[]> deviceRequests = new HashMap<>();
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private MeetingServer(HttpServer http) {
        this.http = http;
        this.root = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Binds a free loopback port and points {@code app.server} at it. */
    public static MeetingServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            MeetingServer server = new MeetingServer(http);
            http.createContext(BASE, server::handle);
            http.start();
            System.setProperty("app.server", server.root + BASE);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to this phone (the SMS service stand-in). */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The release that the version check announces. */
    public synchronized void publishVersion(String versionCode, String releaseNote, boolean forceUpgrade, String downloadUrl) {
        version = version(versionCode, releaseNote, forceUpgrade, downloadUrl);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        try {
            JsonElement in = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            Object data;
            synchronized (this) {
                data = route(ex, in.isJsonObject() ? in.getAsJsonObject() : new JsonObject());
            }
            out.addProperty("code", OK);
            out.addProperty("msg", "ok");
            out.add("data", GSON.toJsonTree(data));
        } catch (RuntimeException e) {
            out.addProperty("code", e instanceof Fail ? ((Fail) e).code : BAD_REQUEST);
            out.addProperty("msg", String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(HttpExchange ex, JsonObject in) {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        String[] p = path.split("/");
        String route = path;
        String id = null;
        if (p.length > 1 && p[0].equals("meeting") && !Set.of("history", "schedule", "join").contains(p[1])) {
            id = p[1];
            route = "meeting/{id}" + path.substring(8 + id.length());
        }
        route = ex.getRequestMethod() + " " + route;
        switch (route) {
            case "POST user/send_code": {
                String mobile = required(in, "mobile");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                // The code is only written to the log and kept in the codes map for smsCode to
                // read back; no text message reaches the phone, unlike a real SMS service, which
                // delivers the code to that number.
                LOG.info("SMS to " + mobile + ": your code is " + code);
                return null;
            }
            case "POST user/login": {
                String mobile = required(in, "mobile");
                String code = codes.get(mobile);
                if (code == null || !code.equals(str(in, "verifyCode"))) {
                    throw new Fail(WRONG_CODE, "wrong verification code");
                }
                codes.remove(mobile);
                User user = usersByPhone.get(mobile);
                boolean newUser = user == null;
                if (newUser) {
                    user = new User();
                    user.userId = newId();
                    user.mobile = mobile;
                    user.personalMeetingNumber = newNumber();
                    usersByPhone.put(mobile, user);
                    users.put(user.userId, user);
                }
                user.auth = UUID.randomUUID().toString();
                ex.getResponseHeaders().set("Authorization", user.auth);
                JsonObject data = GSON.toJsonTree(user).getAsJsonObject();
                data.addProperty("auth", user.auth);
                data.addProperty("imToken", ImCalls.issueToken(user.userId));
                data.addProperty("newUser", newUser);
                return data;
            }
            default:
        }
        User me = users.values().stream().filter(u -> u.auth.equals(ex.getRequestHeaders().getFirst("Authorization")))
                .findFirst().orElseThrow(() -> new Fail(NOT_LOGGED_IN, "not logged in"));
        Meeting m = id == null ? null : meetings.get(id);
        if (id != null && m == null) {
            throw new Fail(NO_MEETING, "no such meeting");
        }
        switch (route) {
            case "POST user/refresh_token": {
                JsonObject data = new JsonObject();
                data.addProperty("imToken", ImCalls.issueToken(me.userId));
                return data;
            }
            case "POST user/update_info":
                me.userName = required(in, "userName");
                if (in.has("portrait")) {
                    me.portrait = str(in, "portrait");
                }
                return me;
            case "GET app/version":
                return version;
            case "GET app/configuration": {
                JsonObject data = new JsonObject();
                // The share link points at this loopback server, but only the path under BASE has
                // a handler, so Java's HttpServer answers a request for this page with 404 instead
                // of a share page.
                data.addProperty("meetingShareUrl", root + "/sealmeeting/web/share");
                return data;
            }
            case "GET meeting/history": {
                List<Meeting> list = new ArrayList<>();
                for (Meeting each : meetings.values()) {
                    if (each.users.contains(me.userId) && !each.hiddenFor.contains(me.userId)) {
                        list.add(each);
                    }
                }
                return list;
            }
            case "POST meeting/schedule": {
                String number = str(in, "number");
                String password = str(in, "password");
                long startDt = in.get("startDt").getAsLong();
                long endDt = in.get("endDt").getAsLong();
                if (str(in, "subject").isEmpty() || startDt > endDt || (!number.isEmpty() && !number.equals(me.personalMeetingNumber))
                        || (!password.isEmpty() && password.length() < 4)) {
                    throw new Fail(BAD_REQUEST, "invalid meeting");
                }
                Meeting scheduled = newMeeting(me, str(in, "subject"), number.isEmpty() ? newNumber() : number, password, startDt, endDt);
                scheduled.enableLive = in.has("enableLive") && in.get("enableLive").getAsBoolean();
                return scheduled;
            }
            case "POST meeting/join": {
                String number = required(in, "number");
                String userName = str(in, "userName").isEmpty() ? me.userName : str(in, "userName");
                String password = str(in, "password");
                m = meetings.values().stream().filter(each -> each.status == 0 && each.number.equals(number)).findFirst().orElse(null);
                if (m == null) {
                    if (!number.equals(me.personalMeetingNumber)) {
                        throw new Fail(NO_MEETING, "no such meeting");
                    }
                    String subject = str(in, "subject").isEmpty() ? userName + "'s meeting" : str(in, "subject");
                    m = newMeeting(me, subject, number, password, System.currentTimeMillis(), 0);
                } else if (!me.userId.equals(m.creatorId) && !me.userId.equals(m.hostId)) {
                    if (m.lockStatus == 1) {
                        throw new Fail(MEETING_LOCKED, "meeting locked");
                    }
                    if (!m.password.isEmpty() && password.isEmpty()) {
                        throw new Fail(PASSWORD_NEEDED, "password needed");
                    }
                    if (!m.password.equals(password)) {
                        throw new Fail(WRONG_PASSWORD, "wrong password");
                    }
                }
                m.present.put(me.userId, userName);
                m.users.add(me.userId);
                m.hiddenFor.remove(me.userId);
                return m;
            }
            case "GET meeting/{id}":
            case "GET meeting/{id}/control":
                return m;
            case "POST meeting/{id}/users": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement userId : in.has("userIds") ? in.getAsJsonArray("userIds") : new JsonArray()) {
                    User user = users.get(userId.getAsString());
                    if (user != null) {
                        JsonObject info = new JsonObject();
                        info.addProperty("userId", user.userId);
                        info.addProperty("userName", m.present.getOrDefault(user.userId, user.userName));
                        info.addProperty("portrait", user.portrait);
                        list.add(info);
                    }
                }
                return list;
            }
            case "POST meeting/{id}/delete":
                if (me.userId.equals(m.creatorId)) {
                    meetings.remove(m.id);
                } else {
                    m.hiddenFor.add(me.userId);
                }
                return null;
            case "POST meeting/{id}/quit":
                m.present.remove(me.userId);
                if (me.userId.equals(m.hostId) && !m.present.isEmpty()) {
                    // the host passes to the member present longest
                    m.hostId = m.present.keySet().iterator().next();
                    ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.OPERATION_NTF, ImCalls.operation(ImCalls.TRANSFER_HOST, me.userId, m.hostId));
                }
                return null;
            case "POST meeting/{id}/member/rename": {
                String name = required(in, "userName");
                live(m).present.put(me.userId, name);
                JsonObject ntf = new JsonObject();
                ntf.addProperty("type", 1);
                ntf.addProperty("targetId", me.userId);
                ntf.addProperty("targetName", name);
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.MEMBER_NTF, ntf);
                return null;
            }
            case "POST meeting/{id}/whiteboard": {
                // the whiteboard service's new room, for a member of the live meeting
                present(live(m), me.userId);
                JsonObject data = new JsonObject();
                // The room id and token are random values made here; no whiteboard room is
                // created, so they open nothing on a real whiteboard service.
                data.addProperty("hwUuid", newId());
                data.addProperty("hwRoomToken", UUID.randomUUID().toString());
                return data;
            }
            case "POST meeting/{id}/control/resource/start":
                present(live(m), me.userId);
                m.resourceShareExtra = required(in, "extra");
                m.resourceOwner = me.userId;
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.MEETING_NTF, meetingNtf(ImCalls.RESOURCE_START, me, m.resourceShareExtra));
                return null;
            case "POST meeting/{id}/control/resource/stop":
                if (!me.userId.equals(m.resourceOwner)) {
                    host(live(m), me);
                }
                m.resourceShareExtra = "";
                m.resourceOwner = null;
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.MEETING_NTF, meetingNtf(ImCalls.RESOURCE_STOP, me, str(in, "extra")));
                return null;
            case "POST meeting/{id}/control/device/answer": {
                String[] request = m.deviceRequests.remove(me.userId);
                if (request == null) {
                    throw new Fail(BAD_REQUEST, "no request to answer");
                }
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.DEVICE_NTF, ImCalls.device(2, me.userId, List.of(request[0]),
                        request[1], request[2], in.has("accept") && in.get("accept").getAsBoolean()));
                return null;
            }
            case "POST meeting/{id}/control/speaker/cancel": {
                String target = required(in, "targetId");
                if (!target.equals(me.userId)) {
                    host(live(m), me);
                }
                m.speakerId = "";
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.OPERATION_NTF, ImCalls.operation(ImCalls.UNSET_SPEAKER, me.userId, target));
                return null;
            }
            default:
        }
        // the host's operations
        if (m == null) {
            throw new Fail(BAD_REQUEST, "no such operation: " + route);
        }
        if (!route.equals("POST meeting/{id}/control/stop")) {
            live(m);
        }
        host(m, me);
        switch (route) {
            case "POST meeting/{id}/end":
            case "POST meeting/{id}/control/stop":
                if (m.status == 0) {
                    m.status = 1;
                    m.endDt = System.currentTimeMillis();
                    m.recordStatus = 0;
                    m.present.clear();
                }
                if (route.endsWith("stop")) {
                    ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.MEETING_NTF, meetingNtf(ImCalls.MEETING_END, me, null));
                }
                return null;
            case "POST meeting/{id}/setting":
                m.joinForceCloseMic = in.has("joinForceCloseMic") && in.get("joinForceCloseMic").getAsBoolean();
                m.joinForceCloseCamera = in.has("joinForceCloseCamera") && in.get("joinForceCloseCamera").getAsBoolean();
                return null;
            case "POST meeting/{id}/record/start":
                m.recordStatus = 1;
                m.recordStartDt = System.currentTimeMillis();
                return null;
            case "POST meeting/{id}/record/stop":
                if (m.recordStatus != 0) {
                    m.recordStatus = 0;
                    // The file URL is only built from the root, the meeting id and a running
                    // count. For example, the second stop in meeting abc gives
                    // …/records/abc/2.mp4. Nothing is recorded, and that path has no handler, so
                    // fetching it gets 404.
                    m.recordFileUrls.add(root + "/sealmeeting/records/" + m.id + "/" + (m.recordFileUrls.size() + 1) + ".mp4");
                }
                return null;
            case "POST meeting/{id}/control/lock":
                m.lockStatus = in.get("lockStatus").getAsInt() == 1 ? 1 : 0;
                return null;
            case "POST meeting/{id}/control/device": {
                List<String> targets = new ArrayList<>();
                for (JsonElement target : in.has("targetIds") ? in.getAsJsonArray("targetIds") : new JsonArray()) {
                    targets.add(present(m, target.getAsString()));
                }
                String[] request = {me.userId, required(in, "deviceType"), required(in, "operation")};
                for (String target : targets.isEmpty() ? m.present.keySet() : targets) {
                    if (!target.equals(me.userId)) {
                        m.deviceRequests.put(target, request);
                    }
                }
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.DEVICE_NTF, ImCalls.device(1, me.userId, targets, request[1], request[2], false));
                return null;
            }
            case "POST meeting/{id}/control/host":
            case "POST meeting/{id}/control/kick":
            case "POST meeting/{id}/control/speaker": {
                String target = present(m, required(in, "targetId"));
                int action;
                if (route.endsWith("host")) {
                    m.hostId = target;
                    action = ImCalls.TRANSFER_HOST;
                } else if (route.endsWith("kick")) {
                    m.present.remove(target);
                    action = ImCalls.KICKED;
                } else {
                    m.speakerId = target;
                    action = ImCalls.SET_SPEAKER;
                }
                ImCalls.sendToChatRoom(me.userId, m.id, ImCalls.OPERATION_NTF, ImCalls.operation(action, me.userId, target));
                return null;
            }
            default:
                throw new Fail(BAD_REQUEST, "no such operation: " + route);
        }
    }

    private Meeting newMeeting(User creator, String subject, String number, String password, long startDt, long endDt) {
        Meeting m = new Meeting();
        m.id = newId();
        m.number = number;
        m.subject = subject;
        m.password = password;
        m.creatorId = creator.userId;
        m.hostId = creator.userId;
        m.startDt = startDt;
        m.endDt = endDt;
        m.users.add(creator.userId);
        meetings.put(m.id, m);
        return m;
    }

    private static JsonObject meetingNtf(int action, User operator, String extra) {
        JsonObject ntf = new JsonObject();
        ntf.addProperty("action", action);
        ntf.addProperty("operatorId", operator.userId);
        if (extra != null) {
            JsonObject data = new JsonObject();
            data.addProperty("extra", extra);
            ntf.add("data", data);
        }
        return ntf;
    }

    private static Meeting live(Meeting m) {
        if (m.status != 0) {
            throw new Fail(MEETING_ENDED, "meeting ended");
        }
        return m;
    }

    private static void host(Meeting m, User me) {
        if (!me.userId.equals(m.hostId)) {
            throw new Fail(NOT_HOST, "only the host may do this");
        }
    }

    private static String present(Meeting m, String userId) {
        if (!m.present.containsKey(userId)) {
            throw new Fail(BAD_REQUEST, "not in the meeting: " + userId);
        }
        return userId;
    }

    private static JsonObject version(String versionCode, String releaseNote, boolean forceUpgrade, String downloadUrl) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", versionCode);
        v.addProperty("releaseNote", releaseNote);
        v.addProperty("forceUpgrade", forceUpgrade);
        v.addProperty("downloadUrl", downloadUrl);
        return v;
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private String newNumber() {
        String number;
        do {
            number = String.valueOf(100000000 + random.nextInt(900000000));
        } while (!numbers.add(number));
        return number;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String required(JsonObject in, String key) {
        String value = str(in, key);
        if (value.isEmpty()) {
            throw new Fail(BAD_REQUEST, key + " is missing");
        }
        return value;
    }

    /** The IM stand-in's server-side entries, and the notifications' wire values. */
    static class ImCalls {
        static final String MEETING_NTF = "RCMT:MeetingNtfy";
        static final String OPERATION_NTF = "RCMT:MemberOpt";
        static final String DEVICE_NTF = "RCMT:DeviceCtrl";
        static final String MEMBER_NTF = "SM:MeetingMember";
        static final int MEETING_END = 1, RESOURCE_START = 2, RESOURCE_STOP = 3;
        static final int KICKED = 1, TRANSFER_HOST = 2, SET_SPEAKER = 3, UNSET_SPEAKER = 4;

        static String issueToken(String userId) {
            return ImCloud.issueToken(userId);
        }

        static void sendToChatRoom(String fromUserId, String roomId, String objectName, JsonObject json) {
            ImCloud.sendToChatRoom(fromUserId, roomId, objectName, json.toString());
        }

        static JsonObject operation(int action, String operatorId, String targetId) {
            JsonObject msg = new JsonObject();
            msg.addProperty("action", action);
            msg.addProperty("operatorId", operatorId);
            msg.addProperty("targetId", targetId);
            return msg;
        }

        /** A request (action 1) to targetIds, or the answer (action 2) of operatorId to the requester. */
        static JsonObject device(int action, String operatorId, List<String> targetIds, String deviceType, String operation, boolean accept) {
            JsonObject msg = new JsonObject();
            msg.addProperty("action", action);
            msg.addProperty("operatorId", operatorId);
            msg.add("targetIds", GSON.toJsonTree(targetIds));
            msg.addProperty("deviceType", deviceType);
            msg.addProperty("operation", operation);
            msg.addProperty("accept", accept);
            return msg;
        }
    }
}
