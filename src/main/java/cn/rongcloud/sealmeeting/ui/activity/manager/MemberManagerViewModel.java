/*
 * Orders the meeting's members for display and wraps the record and rename requests. Both ordering
 * methods copy the caller's list and sort the copy with a chain of boolean keys built from the
 * host and speaker ids in CacheManager, so the original list is never reordered. The request
 * methods post each success flag to their own LiveData.
 */
package cn.rongcloud.sealmeeting.ui.activity.manager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 成员的排列（成员列表与视频页），云端录制，会议中改名
 */
public class MemberManagerViewModel extends ViewModel {
    private MeetingModel meetingModel;
    private MutableLiveData<Boolean> meetingStartRecordLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> meetingStopRecordLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> meetingUpdateNameLiveData = new MutableLiveData<>();

    public MemberManagerViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    public MutableLiveData<Boolean> getMeetingStartRecordLiveData() {
        return meetingStartRecordLiveData;
    }

    public MutableLiveData<Boolean> getMeetingStopRecordLiveData() {
        return meetingStopRecordLiveData;
    }

    public MutableLiveData<Boolean> getMeetingUpdateNameLiveData() {
        return meetingUpdateNameLiveData;
    }

    /**
     * 成员列表的顺序：主持人、主讲人、自己、置顶的成员，其余保持原来的先后。返回新的列表
     */
    public List<MeetingRoomUserInfo> reSetUserListByMember(List<MeetingRoomUserInfo> userInfoList) {
        String hostId = CacheManager.getInstance().getMeetingHostId();
        String speakerId = CacheManager.getInstance().getMeetingSpeakerId();
        List<MeetingRoomUserInfo> list = new ArrayList<>(userInfoList);
        // Each key maps a match to false, and false sorts before true, so matches move up. The
        // keys apply in turn and List.sort is stable, so ties keep their input order. Example: [C,
        // self, H, S] with host H and speaker S becomes [H, S, self, C].
        list.sort(Comparator.comparing((MeetingRoomUserInfo info) -> !hostId.equals(info.getUserId()))
                .thenComparing(info -> !speakerId.equals(info.getUserId()))
                .thenComparing(info -> !info.isSelf())
                .thenComparing(info -> !info.isStick()));
        return list;
    }

    /**
     * 视频页的顺序：只留自己与房间中的远端用户；主讲人在前，isScreen 时主持人其次，再是置顶的成员，
     * 其余保持原来的先后。第一位显示在大屏上。返回新的列表
     */
    public List<MeetingRoomUserInfo> reSetUserListBySpeakerToTop(List<MeetingRoomUserInfo> userInfoList, List<RCRTCRemoteUser> remoteUsers, boolean isScreen) {
        String hostId = CacheManager.getInstance().getMeetingHostId();
        String speakerId = CacheManager.getInstance().getMeetingSpeakerId();
        Set<String> remoteIds = remoteUsers.stream().map(RCRTCRemoteUser::getUserId).collect(Collectors.toSet());
        List<MeetingRoomUserInfo> list = new ArrayList<>();
        for (MeetingRoomUserInfo info : userInfoList) {
            // Entries whose user is no longer among the room's remote users are dropped here,
            // unless they are self.
            if (info.isSelf() || remoteIds.contains(info.getUserId())) {
                list.add(info);
            }
        }
        // Example with isScreen and input [A(pinned), H, S]: speaker S comes first, then host H,
        // then A, giving [S, H, A]. Without isScreen the host gets no priority, giving [S, A, H].
        Comparator<MeetingRoomUserInfo> order = Comparator.comparing(info -> !speakerId.equals(info.getUserId()));
        if (isScreen) {
            order = order.thenComparing(info -> !hostId.equals(info.getUserId()));
        }
        list.sort(order.thenComparing(info -> !info.isStick()));
        return list;
    }

    // 主持人开始云端录制，hostStreamUserId 为主持人的视频流
    public void recordMeetingStart(String meetingId, String sessionId, String userId, String hostStreamUserId) {
        NetStateLiveData netStateLiveData = meetingModel.startRecord(meetingId, sessionId, userId, hostStreamUserId);
        // As with the other two requests, the flag is posted on each emission of the request's
        // state, so observers may see more than one value.
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> meetingStartRecordLiveData.postValue(netStateLiveData.isSuccess()));
    }

    public void recordMeetingStop(String meetingId, String sessionId) {
        NetStateLiveData netStateLiveData = meetingModel.stopRecord(meetingId, sessionId);
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> meetingStopRecordLiveData.postValue(netStateLiveData.isSuccess()));
    }

    // 修改自己在会议中的名称
    public void changeUserMeetingName(String newName, String meetingId) {
        // Note the argument order: the model takes the meeting id first.
        NetStateLiveData netStateLiveData = meetingModel.changeMeetingUserName(meetingId, newName);
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> meetingUpdateNameLiveData.postValue(netStateLiveData.isSuccess()));
    }
}
