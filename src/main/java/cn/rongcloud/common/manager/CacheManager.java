/*
 * Stores login, user and current-meeting state through SPUtil, each value under one fixed key. A
 * singleton holds the context, which init must set before any other call. Each setter writes one
 * key and its getter reads it back. Boolean getters default to false, the Long getters to 0 and
 * several String getters to an empty string; the rest use SPUtil's two-argument get.
 * clearMeetingInfo resets the per-meeting keys to empty or false, and quitLogin hands clearing of
 * the whole store to SPUtil.clear.
 */
package cn.rongcloud.common.manager;

import android.content.Context;
import android.net.Uri;

import cn.rongcloud.common.util.SPUtil;

import java.util.Set;

/**
 * SP缓存管理
 */
public class CacheManager {

    /**
     * Set by init; every SPUtil call below passes it, so calls made before init pass null.
     */
    private Context context = null;
    /**
     * Preference key names; renaming one makes values already stored under the old name
     * unreachable through this class.
     */
    private static final String AUTH = "auth";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_TYPE = "device_type";
    private static final String EXCLUSIVE_ENABLED_PWD = "enabledJoinMeetingPwd";
    private static final String EXCLUSIVE_PWD = "userExclusiveMeetingPwd";
    private static final String HOST_ID = "host_id";
    private static final String IM_TOKEN = "im_token";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_OPEN_DEBUG = "is_open_debug";
    private static final String LARGE_URI = "large_uri";
    private static final String MEETING_AUDIO_STATUS = "audio_status";
    private static final String MEETING_CALL_CODE = "meeting_call_code";
    private static final String MEETING_END_TIME = "meeting_end_time";
    private static final String MEETING_HOST_STREAM_ID = "meeting_host_stream_id";
    private static final String MEETING_ID = "meeting_id";
    private static final String MEETING_IS_CALL = "meeting_is_call";
    private static final String MEETING_RECORD_STATUS = "meeting_record_status";
    private static final String MEETING_RESOLUTION = "meeting_resolution";
    private static final String MEETING_RESOURCE_EXTRA = "meeting_resource_extra";
    private static final String MEETING_SAVE_PUBLISH_STATUS = "meeting_save_publish_def_status";
    private static final String MEETING_SCREEN_USER = "meeting_screen_userId";
    private static final String MEETING_SETTING_LOCK_STATUS = "meeting_setting_lock_status";
    private static final String MEETING_SETTING_USER_JOIN_MIC_STATUS = "meeting_setting_user_join_mic_status";
    private static final String MEETING_SETTING_USER_JOIN_VIDEO_STATUS = "meeting_setting_user_join_video_status";
    private static final String MEETING_SHARE_EMAIL_TIME = "meeting_share_email";
    private static final String MEETING_START_TIME = "meeting_start_time";
    private static final String MEETING_USER_NAME = "meeting_user_name";
    private static final String MEETING_VIDEO_STATUS = "video_status";
    private static final String MEETING_VIEWPAGER_COUNT = "meeting_viewPager_count";
    private static final String OFFLINE_URI = "offline_uri";
    private static final String RCMT_TOKEN = "rcmt_token";
    private static final String SESSION_ID = "session_id";
    private static final String SET_TOP_ID = "set_top_id";
    private static final String SHARE_BASE_URL = "share_base_url";
    private static final String SHARE_LINK = "share_link";
    private static final String SPEAKER_ID = "speaker_id";
    private static final String STATUS = "status";
    private static final String USER_ID = "user_id";
    private static final String USER_IS_NEW_USER = "user_is_new_user";
    private static final String USER_MEETING_CODE = "user_meeting_code";
    private static final String USER_MEETING_PASSWORD = "user_meeting_password";
    private static final String USER_NAME = "user_name";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_PORTRAIT = "user_portrait";
    private static final String USER_TYPE = "user_type";
    private static final String WHITE_IS_CALL = "white_is_call";

    /**
     * Private so the only instance is the one held by CacheManagerHelper.
     */
    private CacheManager() {

    }

    /**
     * Holder idiom: INSTANCE is created once, when this class is first loaded by the first
     * getInstance call, and the JVM makes that class initialisation thread-safe.
     */
    private static class CacheManagerHelper {
        private final static CacheManager INSTANCE = new CacheManager();
    }

    /**
     * SealMeetingApp calls this during main-process startup with the Application; a later call
     * replaces the stored context.
     */
    public void init(Context context) {
        this.context = context;
    }

    public static CacheManager getInstance() {
        return CacheManagerHelper.INSTANCE;
    }

    //token
    public void cacheToken(String token) {
        SPUtil.put(context, IM_TOKEN, token);
    }

    // 会议是否锁定
    public void cacheMeetingStatusIsLock(boolean isLockMeeting) {
        SPUtil.put(context, MEETING_SETTING_LOCK_STATUS, isLockMeeting);
    }

    // 获取会议是否锁定
    public boolean getMeetingLockStatus() {
        // The cast works only while the stored value is a Boolean. Writing another type under this
        // key makes the read throw ClassCastException; the same holds for every cast getter in
        // this class.
        return (boolean) SPUtil.get(context, MEETING_SETTING_LOCK_STATUS, false);
    }

    // 缓存会议默认是否禁麦
    public void cacheMeetingJoinIsCloseMic(boolean isCloseMic) {
        SPUtil.put(context, MEETING_SETTING_USER_JOIN_MIC_STATUS, isCloseMic);
    }

    // 获取会议默认是否禁麦状态
    public boolean getMeetingJoinIsCloseMic() {
        // Returns false when never stored, the same value clearMeetingInfo writes.
        return (boolean) SPUtil.get(context, MEETING_SETTING_USER_JOIN_MIC_STATUS, false);
    }

    // 缓存会议麦克风状态
    public void cacheMeetingAudioStatus(boolean isAudio) {
        SPUtil.put(context, MEETING_AUDIO_STATUS, isAudio);
    }

    //获取会议麦克风状态
    public boolean getMeetingAudioStatus() {
        return (boolean) SPUtil.get(context, MEETING_AUDIO_STATUS, false);
    }

    // 缓存会议摄像头状态
    public void cacheMeetingVideoStatus(boolean isVideo) {
        SPUtil.put(context, MEETING_VIDEO_STATUS, isVideo);
    }

    // 获取会议摄像头状态
    public boolean getMeetingVideoStatus() {
        return (boolean) SPUtil.get(context, MEETING_VIDEO_STATUS, false);
    }

    // 缓存会议默认是否禁摄像头
    public void cacheMeetingJoinIsCloseCamera(boolean isCloseCamera) {
        SPUtil.put(context, MEETING_SETTING_USER_JOIN_VIDEO_STATUS, isCloseCamera);
    }

    // 获取会议默认是否禁摄像头状态
    public boolean getMeetingJoinIsCloseCamera() {
        return (boolean) SPUtil.get(context, MEETING_SETTING_USER_JOIN_VIDEO_STATUS, false);
    }

    // 缓存会议记录状态
    public void cacheMeetingRecordStatus(boolean isRecording) {
        SPUtil.put(context, MEETING_RECORD_STATUS, isRecording);
    }

    // 获取会议记录状态
    public boolean getMeetingRecordStatus() {
        return (boolean) SPUtil.get(context, MEETING_RECORD_STATUS, false);
    }

    // 缓存用户会议密码状态
    public void cacheUserMeetingPwdStatus(boolean isEnabledPwd) {
        SPUtil.put(context, EXCLUSIVE_ENABLED_PWD, isEnabledPwd);
    }

    // 获取用户会议密码状态
    public boolean getUserMeetingPwdStatus() {
        return (boolean) SPUtil.get(context, EXCLUSIVE_ENABLED_PWD, false);
    }

    // 缓存用户专属密码
    public void cacheUserMeetingExclusivePwd(String pwd) {
        // Null becomes an empty string, so this setter never hands null to SPUtil;
        // cacheMeetingResource, cacheMeetingUserName and cacheMeetingScreenUserId do the same.
        if (null == pwd) {
            pwd = "";
        }
        SPUtil.put(context, EXCLUSIVE_PWD, pwd);
    }

    // 获取用户专属密码
    public String getUserMeetingExclusivePwd() {
        return SPUtil.get(context, EXCLUSIVE_PWD);
    }

    //电话号码
    public void cachePhone(String account) {
        // cachePhone and getUserPhone share USER_PHONE; the parameter holds whatever account
        // string the caller passes.
        SPUtil.put(context, USER_PHONE, account);
    }

    //名字
    public void cacheUserName(String name) {
        SPUtil.put(context, USER_NAME, name);
    }

    public String getUserName() {
        return SPUtil.get(context, USER_NAME);
    }

    //分享链接
    public void cacheShareLink(String shareLink) {
        SPUtil.put(context, SHARE_LINK, shareLink);
    }

    public String getShareLink() {
        return SPUtil.get(context, SHARE_LINK);
    }

    //分享链接Base
    public void cacheShareBaseUrl(String shareBaseUrl) {
        SPUtil.put(context, SHARE_BASE_URL, shareBaseUrl);
    }

    public String getShareBaseUrl() {
        return SPUtil.get(context, SHARE_BASE_URL);
    }

    //缓存主持人流ID
    public void cacheMeetingHostStreamUserId(String streamUserId) {
        SPUtil.put(context, MEETING_HOST_STREAM_ID, streamUserId);
    }

    //获取主持人流ID
    public String getMeetingHostStreamUserId() {
        return SPUtil.get(context, MEETING_HOST_STREAM_ID);
    }

    //临时缓存会议通话编号
    public void cacheMeetingCallCode(String meetingCallCode) {
        SPUtil.put(context, MEETING_CALL_CODE, meetingCallCode);
    }

    //获取缓存会议通话编号
    public String getMeetingCallCode() {
        return SPUtil.get(context, MEETING_CALL_CODE);
    }

    //临时缓存会议通话状态
    public void cacheMeetingCallStatus(boolean isMeetingCall) {
        SPUtil.put(context, MEETING_IS_CALL, isMeetingCall);
    }

    //获取缓存会议通话状态
    public boolean getMeetingCallStatus() {
        // Both clearMeetingPart and clearMeetingInfo write false here.
        return (boolean) SPUtil.get(context, MEETING_IS_CALL, false);
    }

    //临时缓存主持人是否暂停白板
    public void cacheWhiteCallStatus(boolean isWhiteCall) {
        SPUtil.put(context, WHITE_IS_CALL, isWhiteCall);
    }

    //获取主持人是否暂停白板
    public boolean getWhiteCallStatus() {
        return (boolean) SPUtil.get(context, WHITE_IS_CALL, false);
    }

    //默认是否发布
    public void cacheMeetingPublishDefStatus(boolean isPublishDef) {
        SPUtil.put(context, MEETING_SAVE_PUBLISH_STATUS, isPublishDef);
    }

    //默认是否发布
    public boolean getMeetingPublishDefStatus() {
        return (boolean) SPUtil.get(context, MEETING_SAVE_PUBLISH_STATUS, false);
    }

    //缓存分辨率高低
    public void cacheMeetingResolution(String meetingResolution) {
        // Resolution is kept as a String, and clearMeetingInfo does not reset it, so it carries
        // over from one meeting to the next.
        SPUtil.put(context, MEETING_RESOLUTION, meetingResolution);
    }

    //分辨率高低
    public String getMeetingResolution() {
        return SPUtil.get(context, MEETING_RESOLUTION);
    }

    //缓存会议资源扩展信息
    public void cacheMeetingResource(String resource) {
        if (null == resource) {
            resource = "";
        }
        SPUtil.put(context, MEETING_RESOURCE_EXTRA, resource);
    }

    //获取会议资源扩展信息
    public String getMeetingResource() {
        return SPUtil.get(context, MEETING_RESOURCE_EXTRA);
    }

    //会议当前用户名
    public void cacheMeetingUserName(String userName) {
        if (userName == null) {
            userName = "";
        }
        SPUtil.put(context, MEETING_USER_NAME, userName);
    }

    public String getMeetingUserName() {
        return SPUtil.get(context, MEETING_USER_NAME);
    }

    //屏幕共享当前用户id
    public void cacheMeetingScreenUserId(String userId) {
        if (userId == null) {
            userId = "";
        }
        SPUtil.put(context, MEETING_SCREEN_USER, userId);
    }

    public String getMeetingScreenUserId() {
        return SPUtil.get(context, MEETING_SCREEN_USER);
    }

    //临时存储开始时间
    public void cacheMeetingStartTime(Long time) {
        SPUtil.put(context, MEETING_START_TIME, time);
    }

    //获取开始时间
    public Long getMeetingStartTime() {
        // 0 is returned when no start time was stored. The count and end-time getters work the
        // same way.
        return (Long) SPUtil.get(context, MEETING_START_TIME, 0L);
    }

    //临时存储当前viewPager人数量
    public void cacheMeetingViewPagerCount(Long count) {
        // Holds a count rather than a time, but is read back the same way with a 0 default.
        SPUtil.put(context, MEETING_VIEWPAGER_COUNT, count);
    }

    //获取当前viewPager人数量
    public Long getMeetingViewPagerCount() {
        return (Long) SPUtil.get(context, MEETING_VIEWPAGER_COUNT, 0L);
    }

    //临时存储当前结束时间
    public void cacheMeetingEndTime(Long endTime) {
        SPUtil.put(context, MEETING_END_TIME, endTime);
    }

    //获取结束时间
    public Long getMeetingEndTime() {
        return (Long) SPUtil.get(context, MEETING_END_TIME, 0L);
    }

    //临时获取分享邮箱时间
    public void cacheMeetingShareEmailTime(String shareEmailTime) {
        SPUtil.put(context, MEETING_SHARE_EMAIL_TIME, shareEmailTime);
    }

    //获取分享邮箱时间
    public String getMeetingShareEmailTime() {
        return SPUtil.get(context, MEETING_SHARE_EMAIL_TIME);
    }

    //获取电话号码
    public String getUserPhone() {
        return SPUtil.get(context, USER_PHONE);
    }

    //头像
    public void cacheUserPortrait(String portrait) {
        SPUtil.put(context, USER_PORTRAIT, portrait);
    }

    public String getUserPortrait() {
        return SPUtil.get(context, USER_PORTRAIT);
    }

    //个人会议号
    public void cacheUserPersonalMeetingNumber(String meetingNumber) {
        // Written under USER_MEETING_CODE; getUserPersonalMeetingNumber reads the same key.
        SPUtil.put(context, USER_MEETING_CODE, meetingNumber);
    }

    public String getUserPersonalMeetingNumber() {
        return SPUtil.get(context, USER_MEETING_CODE);
    }

    public void cacheMeetingId(String meetingId) {
        // clearMeetingInfo resets this to "".
        SPUtil.put(context, MEETING_ID, meetingId);
    }

    public String getMeetingId() {
        return SPUtil.get(context, MEETING_ID);
    }

    // 缓存是否是新用户
    public void cacheIsNewUser(boolean isNewUser) {
        SPUtil.put(context, USER_IS_NEW_USER, isNewUser);
    }

    public boolean isNewUser() {
        // Defaults to false, so a user with no stored flag is treated as not new.
        return (boolean) SPUtil.get(context, USER_IS_NEW_USER, false);
    }

    /**
     * 缓存用户id
     */
    public void cacheUserId(String userId) {
        SPUtil.put(context, USER_ID, userId);
    }

    //AUTH
    public void cacheAuth(String auth) {
        // getAuth reads this back with "" as the default.
        SPUtil.put(context, AUTH, auth);
    }

    //设备ID
    public void cacheDeviceId(String deviceId) {
        SPUtil.put(context, DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        // Unlike getUserId, passes an explicit "" default and casts the Object result to String.
        return (String) SPUtil.get(context, DEVICE_ID, "");
    }

    public String getAuth() {
        return (String) SPUtil.get(context, AUTH, "");
    }

    public String getToken() {
        // Two-argument get; unlike getAuth, no default is supplied here.
        return SPUtil.get(context, IM_TOKEN);
    }

    //获取用户id
    public String getUserId() {
        return SPUtil.get(context, USER_ID);
    }

    /**
     * Takes a boxed Boolean; getIsLogin returns the stored value cast to Boolean, or false when
     * absent.
     */
    public void cacheIsLogin(Boolean isLogin) {
        SPUtil.put(context, IS_LOGIN, isLogin);
    }

    public Boolean getIsLogin() {
        return (Boolean) SPUtil.get(context, IS_LOGIN, false);
    }

    // 是否开启日志调试
    public void cacheIsOpenDebug(boolean isOpenDebug) {
        SPUtil.put(context, IS_OPEN_DEBUG, isOpenDebug);
    }

    // 是否开启日志调试
    public boolean getIsOpenDebug() {
        // Returns false when never set.
        return (boolean) SPUtil.get(context, IS_OPEN_DEBUG, false);
    }

    //退出登录
    public void quitLogin() {
        // Delegates to SPUtil.clear instead of resetting keys one by one as clearMeetingInfo does.
        SPUtil.clear(context);
    }

    //清除会议信息
    public void clearMeetingInfo() {
        // Resets per-meeting keys by writing "" or false instead of removing them, so the boolean
        // getters return false just as for a missing key. Start and end times, the viewPager
        // count, the set-top set, resolution, share base URL and share email time are left alone
        // and keep the previous meeting's values. User and login keys are also left as they are.
        cacheMeetingId("");
        cacheMeetingHostId("");
        cacheMeetingUserName("");
        cacheMeetingSpeakerId("");
        cacheMeetingCallCode("");
        cacheShareLink("");
        cacheMeetingSessionId("");
        cacheMeetingHostStreamUserId("");
        cacheMeetingResource("");
        cacheMeetingScreenUserId("");
        cacheMeetingCallStatus(false);
        cacheMeetingAudioStatus(false);
        cacheMeetingVideoStatus(false);
        cacheMeetingJoinIsCloseMic(false);
        cacheMeetingJoinIsCloseCamera(false);
        cacheMeetingStatusIsLock(false);
        cacheMeetingPublishDefStatus(false);
        cacheWhiteCallStatus(false);
        cacheMeetingRecordStatus(false);
    }

    //清除会议部分信息
    public void clearMeetingPart() {
        // Only the call flag is reset here; everything else that clearMeetingInfo resets stays
        // cached.
        cacheMeetingCallStatus(false);
    }

    /**
     * 缓存会议用户身份角色
     */
    public void cacheMeetingHostId(String hostId) {
        // isHost compares its argument against the value stored here.
        SPUtil.put(context, HOST_ID, hostId);
    }

    /**
     * 获取会议角色身份ID
     */
    public String getMeetingHostId() {
        return SPUtil.get(context, HOST_ID);
    }

    /**
     * 缓存当前当前会议sessionId
     *
     * @param sessionId for SessionId
     */
    public void cacheMeetingSessionId(String sessionId) {
        // clearMeetingInfo resets this to "", like the meeting id, host id and speaker id.
        SPUtil.put(context, SESSION_ID, sessionId);
    }

    /**
     * 获取当前当前会议sessionId
     */
    public String getMeetingSessionId() {
        return SPUtil.get(context, SESSION_ID);
    }

    /**
     * 缓存演讲者id
     */
    public void cacheMeetingSpeakerId(String speakerId) {
        SPUtil.put(context, SPEAKER_ID, speakerId);
    }

    /**
     * 获取演讲者id
     */
    public String getMeetingSpeakerId() {
        return SPUtil.get(context, SPEAKER_ID);
    }

    /**
     * 缓存置顶人集合
     */
    public void cacheMeetingSetTopIdSet(Set<String> meetingSetTopIdSet) {
        // Uses SPUtil's set-specific put and get, separate from the scalar put used elsewhere.
        SPUtil.putSet(context, SET_TOP_ID, meetingSetTopIdSet);
    }

    /**
     * 获取当前置顶的用户id
     */
    public Set<String> getMeetingSetTopIdSet() {
        // clearMeetingInfo does not reset this, so the set from a previous meeting remains until
        // it is overwritten.
        return SPUtil.getSet(context, SET_TOP_ID);
    }

    /**
     * 是否是主持人
     */
    public boolean isHost(String currentCallId) {
        // The cached id is the receiver of equals, so a null currentCallId gives false while an id
        // is stored; for example, a cached "u1" matches "u1" and not "u2".
        return getMeetingHostId().equals(currentCallId);
    }

    //本地URI
    public void cacheOffLineUri(Uri offLineUri) {
        // Stored as the Uri's string form, so a null Uri throws NullPointerException here.
        // GlideManager reads it back through getOffLineUri and Uri.parse when there is no network.
        SPUtil.put(context, OFFLINE_URI, offLineUri.toString());
    }

    public void cacheLargeUri(Uri largeUri) {
        // Stored in the same string form as the offline URI; getLargeUri returns "" when nothing
        // was stored.
        SPUtil.put(context, LARGE_URI, largeUri.toString());
    }

    public String getOffLineUri() {
        return (String) SPUtil.get(context, OFFLINE_URI, "");
    }

    public String getLargeUri() {
        return (String) SPUtil.get(context, LARGE_URI, "");
    }

    //存储RCMT的token
    public void cacheRcmtToken(String token) {
        // Kept under a key separate from IM_TOKEN, so cacheToken and cacheRcmtToken never
        // overwrite each other.
        SPUtil.put(context, RCMT_TOKEN, token);
    }

    public String getRcmtToken() {
        return (String) SPUtil.get(context, RCMT_TOKEN, "");
    }

    //存储RCMT的用户DeviceType
    public void cacheDeviceType(String deviceType) {
        SPUtil.put(context, DEVICE_TYPE, deviceType);
    }

    public String getDeviceType() {
        return (String) SPUtil.get(context, DEVICE_TYPE, "");
    }

    //存储状态
    public void cacheStatus(String status) {
        // Free-form string; getStatus defaults to "".
        SPUtil.put(context, STATUS, status);
    }

    public String getStatus() {
        return (String) SPUtil.get(context, STATUS, "");
    }
}
