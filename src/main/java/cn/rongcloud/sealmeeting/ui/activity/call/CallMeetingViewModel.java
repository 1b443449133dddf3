/*
 * Keeps the in-call member list current and issues the meeting's network requests. The caller owns
 * the list of MeetingRoomUserInfo and passes it in. The dispacher methods add, update or remove
 * entries from RTC events and stamp each one with an ActionType, while the pin, speaker and name
 * helpers flip flags in place. Request methods subscribe with observeForever to the LiveData that
 * MeetingModel returns and forward each answer to a dedicated MutableLiveData that the screen
 * observes, so they must be called on the main thread. The meeting id for member lookups comes
 * from CacheManager, not from a parameter.
 */
package cn.rongcloud.sealmeeting.ui.activity.call;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 会议中的成员数据（自己与远端用户的音视频状态、分页、置顶、主讲人）以及会议的请求
 */
public class CallMeetingViewModel extends ViewModel {
    // 每个列表页最多的成员数
    private static final int PAGE_MEMBERS = 4;
    // 摄像头与麦克风的流，区别于屏幕共享与媒体文件
    private static final String DEFAULT_TAG = "RongCloudRTC";
    private MeetingModel meetingModel;
    /**
     * There is one output per trigger: the four meeting-info requests hit the same endpoint, but
     * separate LiveData keep an answer meant for, say, the record check from reaching the observer
     * of the detail screen.
     */
    private MutableLiveData<MeetingInfoRepo> meetingInfoRepoByDetail = new MutableLiveData<>();
    private MutableLiveData<MeetingInfoRepo> meetingInfoRepoByCheckRecord = new MutableLiveData<>();
    private MutableLiveData<MeetingInfoRepo> meetingInfoRepoByMemberCheckRecord = new MutableLiveData<>();
    private MutableLiveData<MeetingInfoRepo> meetingInfoRepoByChangeHostBySelf = new MutableLiveData<>();
    private MutableLiveData<List<MeetingUserInfoRepo>> meetingUserInfoRepoByIdsByInit = new MutableLiveData<>();
    private MutableLiveData<List<MeetingUserInfoRepo>> meetingUserInfoRepoByMemberUserJoin = new MutableLiveData<>();
    private MutableLiveData<MeetingUserInfoRepo> meetingUserInfoByUserJoin = new MutableLiveData<>();
    private MutableLiveData<MeetingUserInfoRepo> meetingUserInfoByCheckCustomStream = new MutableLiveData<>();
    private MutableLiveData<MeetingUserInfoRepo> meetingUserInfoByPublishCheckCustomStream = new MutableLiveData<>();
    private MutableLiveData<Boolean> endMeetingDataResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> quitMeetingDataResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> setSpeakerDataResult = new MutableLiveData<>();

    public CallMeetingViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    /**
     * 自己加入时添加到列表（已在列表中则不再添加），音视频变化时按缓存的状态更新
     */
    public void dispacherSelfResource(List<MeetingRoomUserInfo> userInfoList, ActionType actionType) {
        CacheManager cacheManager = CacheManager.getInstance();
        MeetingRoomUserInfo self = null;
        // The loop does not stop at the first match, so if more than one entry is flagged self,
        // the last one is used.
        for (MeetingRoomUserInfo info : userInfoList) {
            if (info.isSelf()) {
                self = info;
            }
        }
        if (self == null) {
            // Only a join creates the self entry; any other action that arrives before the entry
            // exists is dropped.
            if (actionType != ActionType.USER_JOIN_ROOM) {
                return;
            }
            self = new MeetingRoomUserInfo();
            self.setUserId(cacheManager.getUserId());
            // The per-meeting name wins, and the account name is used only when the meeting name
            // is empty.
            self.setName(cacheManager.getMeetingUserName().isEmpty() ? cacheManager.getUserName() : cacheManager.getMeetingUserName());
            self.setPortrait(cacheManager.getUserPortrait());
            self.setSelf(true);
            userInfoList.add(self);
        }
        // Video and audio state are always copied from the cache, not taken from the action, so
        // callers must update the cache before calling; a fresh join starts with whatever was last
        // cached.
        self.setVideoStatus(cacheManager.getMeetingVideoStatus());
        self.setAudioStatus(cacheManager.getMeetingAudioStatus());
        self.setActionType(actionType);
    }

    /**
     * 远端用户加入时添加（已在列表中则更新），离开时移除，其余变化按其摄像头与麦克风的流更新音视频状态
     */
    public void dispacherRemoteUserResource(List<MeetingRoomUserInfo> userInfoList, RCRTCRemoteUser remoteUser, ActionType actionType) {
        MeetingRoomUserInfo userInfo = null;
        for (MeetingRoomUserInfo info : userInfoList) {
            // Entries are matched by user id only, and the first match is taken.
            if (remoteUser.getUserId().equals(info.getUserId())) {
                userInfo = info;
                break;
            }
        }
        if (actionType == ActionType.USER_QUIT_ROOM) {
            // A quit removes the entry and skips all status updates.
            userInfoList.remove(userInfo);
            return;
        }
        if (userInfo == null) {
            // Publish or change events for a user that never joined create nothing, so the list
            // holds only users seen joining.
            if (actionType != ActionType.USER_JOIN_ROOM) {
                return;
            }
            userInfo = new MeetingRoomUserInfo();
            userInfo.setUserId(remoteUser.getUserId());
            userInfoList.add(userInfo);
        }
        // Existing entries also get the new RCRTCRemoteUser reference, because the audio and video
        // status below is derived from its current streams.
        userInfo.setRcrtcRemoteUser(remoteUser);
        userInfo.setVideoStatus(hasNormalStream(remoteUser, RCRTCMediaType.VIDEO));
        userInfo.setAudioStatus(hasNormalStream(remoteUser, RCRTCMediaType.AUDIO));
        userInfo.setActionType(actionType);
    }

    /**
     * Returns true only if one stream has the requested type, the DEFAULT_TAG tag and state
     * NORMAL. For example, a user whose only video stream carries another tag, or whose camera
     * stream is in any state other than NORMAL, counts as video off.
     */
    private boolean hasNormalStream(RCRTCRemoteUser remoteUser, RCRTCMediaType mediaType) {
        for (RCRTCInputStream stream : remoteUser.getStreams()) {
            if (stream.getMediaType() == mediaType && DEFAULT_TAG.equals(stream.getTag()) && stream.getResourceState() == RCRTCResourceState.NORMAL) {
                return true;
            }
        }
        return false;
    }

    // 房间中远端用户的副本，之后房间的变化不影响它
    public List<RCRTCRemoteUser> copyRemoteList(List<RCRTCRemoteUser> roomRemoteUsers) {
        return new ArrayList<>(roomRemoteUsers);
    }

    /**
     * 屏幕共享或媒体文件发布者在大屏上的条目，page 为显示它的页（大屏为 0）
     */
    public MeetingRoomUserInfo createUserInfoBean(int page, RCRTCRemoteUser remoteUser, ActionType actionType) {
        MeetingRoomUserInfo userInfo = new MeetingRoomUserInfo();
        userInfo.setUserId(remoteUser.getUserId());
        userInfo.setRcrtcRemoteUser(remoteUser);
        // The entry exists to show the shared stream, so video is forced on; audio, name and
        // portrait are left unset.
        userInfo.setVideoStatus(true);
        userInfo.setActionType(actionType);
        return userInfo;
    }

    /**
     * 大屏之外的列表页数，每页 4 人。isCanSpeak 时大屏显示成员：不超过 2 人都在大屏，否则第一位在大屏
     */
    public int calculateCreateNum(List<MeetingRoomUserInfo> userInfoList, boolean isCanSpeak) {
        int size = userInfoList.size();
        if (isCanSpeak) {
            if (size <= 2) {
                return 0;
            }
            // One member goes to the big screen, so only the rest are paged.
            size--;
        }
        // This is an integer ceiling. Worked numbers: 7 members with isCanSpeak leave 6 and give
        // (6+3)/4 = 2 pages; 7 without it give (7+3)/4 = 2; 2 or fewer with isCanSpeak give 0; an
        // empty list gives 0.
        return (size + PAGE_MEMBERS - 1) / PAGE_MEMBERS;
    }

    // 置顶的人数
    public int getTopSize(List<MeetingRoomUserInfo> userInfoList) {
        // Counts pinned entries across the whole list, not per page.
        return (int) userInfoList.stream().filter(MeetingRoomUserInfo::isStick).count();
    }

    public void setTopData(List<MeetingRoomUserInfo> userInfoList, String userId, boolean top) {
        for (MeetingRoomUserInfo info : userInfoList) {
            // Every entry with that id is changed, not just the first, and an unknown id changes
            // nothing.
            if (info.getUserId().equals(userId)) {
                info.setStick(top);
            }
        }
    }

    /**
     * 设为主讲人时其他人都不是主讲人；取消时 userId 为空则全部取消
     */
    public void setSpeakerData(List<MeetingRoomUserInfo> userInfoList, String userId, boolean isSpeaker) {
        for (MeetingRoomUserInfo info : userInfoList) {
            // Example: setting B as speaker in [A(speaker), B, C] leaves only B flagged. Clearing
            // with an empty id unflags all three, and clearing with A's id unflags only A.
            if (isSpeaker) {
                info.setSpeaker(info.getUserId().equals(userId));
            } else if (userId.isEmpty() || info.getUserId().equals(userId)) {
                info.setSpeaker(false);
            }
        }
    }

    // 改名后只需重画名称
    public MeetingRoomUserInfo setUserName(MeetingRoomUserInfo userInfo, String name) {
        userInfo.setName(name);
        userInfo.setActionType(ActionType.USER_CHANGE_NAME);
        return userInfo;
    }

    public void addSpeakUserToMap(HashMap<String, String> speakMap, String userId, String name, boolean isSpeaking) {
        // The map is keyed by user id, so a repeat speaking event for the same user only replaces
        // the name, and a stop for a user not in the map does nothing.
        if (isSpeaking) {
            speakMap.put(userId, name);
        } else {
            speakMap.remove(userId);
        }
    }

    public void getMeetingInfoByDetail(String meetingId) {
        meetingInfo(meetingId, meetingInfoRepoByDetail);
    }

    public MutableLiveData<MeetingInfoRepo> getMeetingInfoRepoByDetail() {
        return meetingInfoRepoByDetail;
    }

    public void getMeetingInfoByCheckRecord(String meetingId) {
        meetingInfo(meetingId, meetingInfoRepoByCheckRecord);
    }

    public MutableLiveData<MeetingInfoRepo> getMeetingInfoRepoByCheckRecord() {
        return meetingInfoRepoByCheckRecord;
    }

    public void getMeetingInfoByMemberCheckRecord(String meetingId) {
        meetingInfo(meetingId, meetingInfoRepoByMemberCheckRecord);
    }

    public MutableLiveData<MeetingInfoRepo> getMeetingInfoRepoByMemberCheckRecord() {
        return meetingInfoRepoByMemberCheckRecord;
    }

    public void getMeetingInfoByChangeHostBySelf(String meetingId) {
        meetingInfo(meetingId, meetingInfoRepoByChangeHostBySelf);
    }

    public MutableLiveData<MeetingInfoRepo> getMeetingInfoRepoByChangeHostBySelf() {
        return meetingInfoRepoByChangeHostBySelf;
    }

    private void meetingInfo(String meetingId, MutableLiveData<MeetingInfoRepo> liveData) {
        // Every emission of the request posts its data, which may be null, to the given output;
        // with postValue, answers that arrive close together can collapse into the last one.
        meetingModel.meetingInfo(meetingId).observeForever(result -> liveData.postValue(result.getData()));
    }

    // 会议中全部成员的名称与头像
    public void memberListUserInfoDetailsByInit(List<MeetingRoomUserInfo> userInfoList) {
        // Ids are sent in list order, and the answer reaches the init observer whole, as one list.
        meetingUserInfo(userInfoList.stream().map(MeetingRoomUserInfo::getUserId).collect(Collectors.toList()), meetingUserInfoRepoByIdsByInit);
    }

    public MutableLiveData<List<MeetingUserInfoRepo>> getMeetingUserInfoRepoByIdsByInit() {
        return meetingUserInfoRepoByIdsByInit;
    }

    public void memberListUserInfoDetailByMemberUserJoin(List<String> userIds) {
        meetingUserInfo(userIds, meetingUserInfoRepoByMemberUserJoin);
    }

    public MutableLiveData<List<MeetingUserInfoRepo>> getMeetingUserInfoRepoByMemberUserJoin() {
        return meetingUserInfoRepoByMemberUserJoin;
    }

    public void memberUserInfoDetailByUserJoin(String userId) {
        meetingUserInfo(userId, meetingUserInfoByUserJoin);
    }

    public MutableLiveData<MeetingUserInfoRepo> getMeetingUserInfoByUserJoin() {
        return meetingUserInfoByUserJoin;
    }

    public void memberUserInfoDetailByCheckCustomStream(String userId) {
        meetingUserInfo(userId, meetingUserInfoByCheckCustomStream);
    }

    public MutableLiveData<MeetingUserInfoRepo> getMeetingUserInfoByCheckCustomStream() {
        return meetingUserInfoByCheckCustomStream;
    }

    public void memberUserInfoDetailByPublishCheckCustomStream(String userId) {
        meetingUserInfo(userId, meetingUserInfoByPublishCheckCustomStream);
    }

    public MutableLiveData<MeetingUserInfoRepo> getMeetingUserInfoByPublishCheckCustomStream() {
        return meetingUserInfoByPublishCheckCustomStream;
    }

    // 在主线程上 setValue：几位成员几乎同时加入时，每个应答都交给观察者（postValue 只留最后一个）
    private void meetingUserInfo(List<String> userIds, MutableLiveData<List<MeetingUserInfoRepo>> liveData) {
        meetingModel.meetingUserInfo(CacheManager.getInstance().getMeetingId(), userIds).observeForever(result -> liveData.setValue(result.getData()));
    }

    // 一位成员的信息，没有时为 null
    private void meetingUserInfo(String userId, MutableLiveData<MeetingUserInfoRepo> liveData) {
        meetingModel.meetingUserInfo(CacheManager.getInstance().getMeetingId(), Collections.singletonList(userId)).observeForever(result -> {
            List<MeetingUserInfoRepo> data = result.getData();
            // Only one id is requested, so the first element is the answer.
            liveData.setValue(data == null || data.isEmpty() ? null : data.get(0));
        });
    }

    // 主持人为所有人结束会议
    public void meetingEnd(String meetingId) {
        NetStateLiveData netStateLiveData = meetingModel.endMeeting(meetingId);
        // The result is posted each time the request's state LiveData emits, read from
        // netStateLiveData.isSuccess at that moment; observers get true or false, never the state
        // code.
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> endMeetingDataResult.postValue(netStateLiveData.isSuccess()));
    }

    public MutableLiveData<Boolean> getEndMeetingDataResult() {
        return endMeetingDataResult;
    }

    public void meetingQuit(String meetingId) {
        NetStateLiveData netStateLiveData = meetingModel.quitMeeting(meetingId);
        // Follows the same pattern as meetingEnd, delivered to quitMeetingDataResult.
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> quitMeetingDataResult.postValue(netStateLiveData.isSuccess()));
    }

    public MutableLiveData<Boolean> getQuitMeetingDataResult() {
        return quitMeetingDataResult;
    }

    public MutableLiveData<Boolean> getSetSpeakerDataResult() {
        return setSpeakerDataResult;
    }
}
