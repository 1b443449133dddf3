/*
 * Payload classes for the meeting's events. Constructors store their arguments and getters return
 * them, with no checks and no copies. A list, map or room sent in an event is therefore the same
 * object the sender keeps using. Classes with no fields signal by their type alone.
 * RoomMemberChangeEvent and SendUserToTargetFragmentEvent have constructors that leave some fields
 * at their default values, so a receiver must know which constructor was used.
 */
package cn.rongcloud.sealmeeting.base;

import android.net.Uri;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeetinglib.common.DeviceType;

import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;

/**
 * EventBus 事件
 */
public class Event {

    // 服务器返回码，10000 为成功
    public static class ResultCodeSendEvent {
        /**
         * Stored as received with no range check, so error codes reach the receiver just as the
         * success code does.
         */
        private final int code;

        public ResultCodeSendEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    // 加入会议需要密码
    public static class JoinMeetingNeedPasswordEvent {
    }

    // 加入会议密码错误
    public static class JoinMeetingPasswordErrorEvent {
    }

    // 离开会议
    public static class EndMeetingEvent {
    }

    // 会议页面之上打开了其他页面
    public static class CallMeetingJumpOtherEvent {
    }

    // 退出登录
    public static class UserOutLoginEvent {
    }

    // 屏幕方向变化
    public static class OrientationChangeEvent {
    }

    // 显示或隐藏会议页面的上下栏
    public static class ControlNavigationEvent {
    }

    // 录制达到最长时间
    public static class MeetingRecordMostTimeEvent {
    }

    // 自己成为主持人
    public static class MeetingHostChangeToSelfEvent {
    }

    // 修改视频分辨率
    public static class ChangeResolutionEvent {
        /**
         * The requested resolution, kept as given. The event does not check it.
         */
        private final RCRTCParamsType.RCRTCVideoResolution rcrtcVideoResolution;

        public ChangeResolutionEvent(RCRTCParamsType.RCRTCVideoResolution rcrtcVideoResolution) {
            this.rcrtcVideoResolution = rcrtcVideoResolution;
        }

        public RCRTCParamsType.RCRTCVideoResolution getRcrtcVideoResolution() {
            return rcrtcVideoResolution;
        }
    }

    // 预约会议成功
    public static class OrderSuccessEvent {
        /**
         * The share link and the schedule result travel together, so one event gives the receiver
         * both.
         */
        private final String shareLink;
        private final ScheduleRepo scheduleRepo;

        public OrderSuccessEvent(String shareLink, ScheduleRepo scheduleRepo) {
            this.shareLink = shareLink;
            this.scheduleRepo = scheduleRepo;
        }

        public String getShareLink() {
            return shareLink;
        }

        public ScheduleRepo getScheduleRepo() {
            return scheduleRepo;
        }
    }

    // 加入的 RTC 房间（粘性）
    public static class SendRCRTCRoomEvent {
        /**
         * The same RCRTCRoom object the sender holds, so a receiver acts on that room and not on a
         * snapshot.
         */
        private final RCRTCRoom rcrtcRoom;

        public SendRCRTCRoomEvent(RCRTCRoom rcrtcRoom) {
            this.rcrtcRoom = rcrtcRoom;
        }

        public RCRTCRoom getRcrtcRoom() {
            return rcrtcRoom;
        }
    }

    // 录制状态变化
    public static class MeetingRecordStatusChangeEvent {
        /**
         * Only two states exist here. The event carries no time or reason with them.
         */
        public enum RecordStatus {
            RECORD_STATUS_START,
            RECORD_STATUS_END
        }

        private final RecordStatus status;

        public MeetingRecordStatusChangeEvent(RecordStatus status) {
            this.status = status;
        }

        public RecordStatus getStatus() {
            return status;
        }
    }

    // 同意主持人打开设备的请求
    public static class OperatorDeviceEvent {
        /**
         * The device the request concerned, as one DeviceType value.
         */
        private final DeviceType deviceType;

        public OperatorDeviceEvent(DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }
    }

    // 入会时静音、关闭摄像头的设置
    public static class SendJoinMeetingMicAndCameraStatusEvent {
        /**
         * Both flags must be passed: no constructor supplies defaults.
         */
        private final boolean micStatus;
        private final boolean cameraStatus;

        public SendJoinMeetingMicAndCameraStatusEvent(boolean micStatus, boolean cameraStatus) {
            this.micStatus = micStatus;
            this.cameraStatus = cameraStatus;
        }

        public boolean isMicStatus() {
            return micStatus;
        }

        public boolean isCameraStatus() {
            return cameraStatus;
        }
    }

    // 会议锁定状态
    public static class SendJoinMeetingLockStatusEvent {
        private final boolean lockStatus;

        public SendJoinMeetingLockStatusEvent(boolean lockStatus) {
            this.lockStatus = lockStatus;
        }

        public boolean isLockStatus() {
            return lockStatus;
        }
    }

    // 成员列表（粘性）
    public static class MemberListUserInfoEvent {
        /**
         * The sender's list object itself, so changes the sender makes after posting are seen by
         * the receiver.
         */
        private final List<MeetingRoomUserInfo> meetingRoomUserInfoList;
        /**
         * The join result travels beside the list, so a receiver gets the meeting details and the
         * members from one event.
         */
        private final JoinMeetingRepo joinMeetingRepo;

        public MemberListUserInfoEvent(List<MeetingRoomUserInfo> meetingRoomUserInfoList, JoinMeetingRepo joinMeetingRepo) {
            this.meetingRoomUserInfoList = meetingRoomUserInfoList;
            this.joinMeetingRepo = joinMeetingRepo;
        }

        public List<MeetingRoomUserInfo> getMeetingRoomUserInfoList() {
            return meetingRoomUserInfoList;
        }

        public JoinMeetingRepo getJoinMeetingRepo() {
            return joinMeetingRepo;
        }
    }

    // 成员人数
    public static class SendAllMemberNumEvent {
        /**
         * A plain count. Nothing here ties it to the size of any member list.
         */
        private final int num;

        public SendAllMemberNumEvent(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }
    }

    // 房间中的远端用户（粘性）
    public static class UserInfoChangeEvent {
        /**
         * The remote users as a list shared with the sender, not a copy.
         */
        private final List<RCRTCRemoteUser> rcrtcRemoteUsers;

        public UserInfoChangeEvent(List<RCRTCRemoteUser> rcrtcRemoteUsers) {
            this.rcrtcRemoteUsers = rcrtcRemoteUsers;
        }

        public List<RCRTCRemoteUser> getRcrtcRemoteUsers() {
            return rcrtcRemoteUsers;
        }
    }

    // 置顶或取消置顶
    public static class MeetingSetTopEvent {
        private final String userId;
        private final boolean top;

        /**
         * The same class serves both pin and unpin: top false with a userId unpins that user.
         */
        public MeetingSetTopEvent(String userId, boolean top) {
            this.userId = userId;
            this.top = top;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isTop() {
            return top;
        }
    }

    // 主持人或主讲人变化
    public static class MeetingIdentityChangeEvent {
        private final boolean hostChange;
        private final String userId;

        /**
         * One class covers both role changes. hostChange tells them apart, and userId names the
         * user who now holds the role.
         */
        public MeetingIdentityChangeEvent(boolean hostChange, String userId) {
            this.hostChange = hostChange;
            this.userId = userId;
        }

        public boolean isHostChange() {
            return hostChange;
        }

        public String getUserId() {
            return userId;
        }
    }

    // 重新加入白板
    public static class NotifyScreenJoinHereWhiteEvent {
        /**
         * Text passed through unread. This class neither parses nor checks it.
         */
        private final String extra;

        public NotifyScreenJoinHereWhiteEvent(String extra) {
            this.extra = extra;
        }

        public String getExtra() {
            return extra;
        }
    }

    // 屏幕共享或媒体文件的发布者
    public static class SendScreenShareResourceEvent {
        private final MeetingRoomUserInfo meetingRoomUserInfo;

        /**
         * One user info serves both screen share and media file. The event does not say which of
         * the two it is.
         */
        public SendScreenShareResourceEvent(MeetingRoomUserInfo meetingRoomUserInfo) {
            this.meetingRoomUserInfo = meetingRoomUserInfo;
        }

        public MeetingRoomUserInfo getMeetingRoomUserInfo() {
            return meetingRoomUserInfo;
        }
    }

    // 大屏成员被替换后重新排序
    public static class ScreenMemberReplaceReOrderEvent {
        private final MeetingRoomUserInfo meetingRoomUserInfo;

        /**
         * Carries only the user and no page or slot index, so the receiver has to locate that user
         * itself.
         */
        public ScreenMemberReplaceReOrderEvent(MeetingRoomUserInfo meetingRoomUserInfo) {
            this.meetingRoomUserInfo = meetingRoomUserInfo;
        }

        public MeetingRoomUserInfo getMeetingRoomUserInfo() {
            return meetingRoomUserInfo;
        }
    }

    // 成员音视频资源变化（粘性）
    public static class RoomResourceChangeEvent {
        private final MeetingRoomUserInfo meetingRoomUserInfo;
        /**
         * Tells what changed for this member's resources, using an ActionType value.
         */
        private final ActionType actionType;
        private final boolean isSelf;

        public RoomResourceChangeEvent(MeetingRoomUserInfo meetingRoomUserInfo, ActionType actionType, boolean isSelf) {
            this.meetingRoomUserInfo = meetingRoomUserInfo;
            this.actionType = actionType;
            this.isSelf = isSelf;
        }

        public MeetingRoomUserInfo getMeetingRoomUserInfo() {
            return meetingRoomUserInfo;
        }

        public ActionType getActionType() {
            return actionType;
        }
    }

    // 成员加入或离开，position 为加入的页
    public static class RoomMemberChangeEvent {
        private final MeetingRoomUserInfo meetingRoomUserInfo;
        private final ActionType actionType;
        /**
         * Not final, because the two-argument constructor never sets it. Then it stays 0, so a
         * receiver cannot tell the first page from no page given.
         */
        private int position;

        public RoomMemberChangeEvent(MeetingRoomUserInfo meetingRoomUserInfo, ActionType actionType, int position) {
            // this(...) must be the first statement, so position is assigned only after the other
            // constructor has stored the user and the action.
            this(meetingRoomUserInfo, actionType);
            this.position = position;
        }

        public RoomMemberChangeEvent(MeetingRoomUserInfo meetingRoomUserInfo, ActionType actionType) {
            this.meetingRoomUserInfo = meetingRoomUserInfo;
            this.actionType = actionType;
        }

        public MeetingRoomUserInfo getMeetingRoomUserInfo() {
            return meetingRoomUserInfo;
        }

        public ActionType getActionType() {
            return actionType;
        }

        public int getPosition() {
            return position;
        }
    }

    // 大屏页的成员（粘性）
    public static class SendUserToScreenFragmentEvent {
        /**
         * The big-screen members as the sender's own list, not a copy.
         */
        private final List<MeetingRoomUserInfo> meetingRoomUserInfos;

        public SendUserToScreenFragmentEvent(List<MeetingRoomUserInfo> meetingRoomUserInfos) {
            this.meetingRoomUserInfos = meetingRoomUserInfos;
        }

        public List<MeetingRoomUserInfo> getMeetingRoomUserInfos() {
            return meetingRoomUserInfos;
        }
    }

    // 各页的成员（按页的粘性事件），或某一页的成员
    public static class SendUserToTargetFragmentEvent {
        /**
         * Set only by the map constructor. It is null when the list-and-page constructor is used.
         */
        private HashMap<Integer, List<MeetingRoomUserInfo>> targetMap;
        /**
         * Set together with targetPage by the second constructor. new
         * SendUserToTargetFragmentEvent(map) leaves this null and targetPage 0, so a receiver must
         * test which field is non-null.
         */
        private List<MeetingRoomUserInfo> meetingRoomUserInfos;
        private int targetPage;

        public SendUserToTargetFragmentEvent(HashMap<Integer, List<MeetingRoomUserInfo>> targetMap) {
            this.targetMap = targetMap;
        }

        public SendUserToTargetFragmentEvent(List<MeetingRoomUserInfo> meetingRoomUserInfos, int targetPage) {
            this.meetingRoomUserInfos = meetingRoomUserInfos;
            this.targetPage = targetPage;
        }

        public HashMap<Integer, List<MeetingRoomUserInfo>> getTargetMap() {
            return targetMap;
        }

        public List<MeetingRoomUserInfo> getMeetingRoomUserInfos() {
            return meetingRoomUserInfos;
        }

        public int getTargetPage() {
            return targetPage;
        }
    }

    // 当前页
    public static class MeetingViewPagerCurrentPageEvent {
        private final int currentPage;

        public MeetingViewPagerCurrentPageEvent(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

    // 翻页的滑动状态
    public static class MeetingViewPagerStateChangeEvent {
        /**
         * state is an int kept as given. currentPagePosition is the page index reported with it.
         */
        private final int state;
        private final int currentPagePosition;

        public MeetingViewPagerStateChangeEvent(int state, int currentPagePosition) {
            this.state = state;
            this.currentPagePosition = currentPagePosition;
        }

        public int getState() {
            return state;
        }

        public int getCurrentPagePosition() {
            return currentPagePosition;
        }
    }

    // 跳到某一页
    public static class MeetingViewPagerLocatePageEvent {
        /**
         * Page index with no bounds check, so a receiver gets whatever value was sent, including
         * one out of range.
         */
        private final int locate;

        public MeetingViewPagerLocatePageEvent(int locate) {
            this.locate = locate;
        }

        public int getLocate() {
            return locate;
        }
    }

    // 添加或移除页
    public static class SetFragmentEvent {
        private final boolean isAdd;
        private final int position;

        /**
         * position is the page index in both cases. isAdd alone decides whether the page is added
         * or removed.
         */
        public SetFragmentEvent(boolean isAdd, int position) {
            this.isAdd = isAdd;
            this.position = position;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public int getPosition() {
            return position;
        }
    }

    // 移除页并重新排列成员
    public static class MeetingReOrderMemberAndOperatorEvent {
        private final int pageLocation;
        private final boolean isDelete;
        private final boolean isReOrder;
        private final boolean isContainScreenFragment;
        private final boolean isFilterIdentity;
        private final boolean isUpdateLocalList;

        /**
         * Five booleans follow the page index, all taken by position. Swapping two of them still
         * compiles and silently changes the behaviour.
         */
        public MeetingReOrderMemberAndOperatorEvent(int pageLocation, boolean isDelete, boolean isReOrder,
                                                    boolean isContainScreenFragment, boolean isFilterIdentity, boolean isUpdateLocalList) {
            this.pageLocation = pageLocation;
            this.isDelete = isDelete;
            this.isReOrder = isReOrder;
            this.isContainScreenFragment = isContainScreenFragment;
            this.isFilterIdentity = isFilterIdentity;
            this.isUpdateLocalList = isUpdateLocalList;
        }

        public int getPageLocation() {
            return pageLocation;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public boolean isReOrder() {
            return isReOrder;
        }

        public boolean isContainScreenFragment() {
            return isContainScreenFragment;
        }

        public boolean isFilterIdentity() {
            return isFilterIdentity;
        }

        public boolean isUpdateLocalList() {
            return isUpdateLocalList;
        }
    }

    // 把列表页 operatorPage 第 position 个成员送到 targetPage
    public static class VideoSendToTargetFragmentEvent {
        private final MeetingRoomUserInfo meetingRoomUserInfo;
        private final boolean isTargetShow;
        private final int operatorPage;
        private final int targetPage;
        private final int position;
        private final boolean isReplace;

        /**
         * Three int arguments come in the order operatorPage, targetPage, position. Mixing them up
         * still compiles.
         */
        public VideoSendToTargetFragmentEvent(MeetingRoomUserInfo meetingRoomUserInfo, boolean isTargetShow, int operatorPage,
                                              int targetPage, int position, boolean isReplace) {
            this.meetingRoomUserInfo = meetingRoomUserInfo;
            this.isTargetShow = isTargetShow;
            this.operatorPage = operatorPage;
            this.targetPage = targetPage;
            this.position = position;
            this.isReplace = isReplace;
        }

        public MeetingRoomUserInfo getMeetingRoomUserInfo() {
            return meetingRoomUserInfo;
        }

        public boolean isTargetShow() {
            return isTargetShow;
        }

        public int getOperatorPage() {
            return operatorPage;
        }

        public int getTargetPage() {
            return targetPage;
        }

        public int getPosition() {
            return position;
        }

        public boolean isReplace() {
            return isReplace;
        }
    }

    // 大屏换下的成员回到列表页 targetPage 的 position
    public static class VideoSendToListFragmentEvent {
        private final int position;
        private final int targetPage;
        private final MeetingRoomUserInfo meetingRoomUserInfo;

        /**
         * The argument order is position then targetPage, the reverse of
         * VideoSendToTargetFragmentEvent, where targetPage comes before position.
         */
        public VideoSendToListFragmentEvent(int position, int targetPage, MeetingRoomUserInfo meetingRoomUserInfo) {
            this.position = position;
            this.targetPage = targetPage;
            this.meetingRoomUserInfo = meetingRoomUserInfo;
        }

        public int getPosition() {
            return position;
        }

        public int getTargetPage() {
            return targetPage;
        }

        public MeetingRoomUserInfo getMeetingRoomUserInfo() {
            return meetingRoomUserInfo;
        }
    }

    // 头像修改
    public static class ThumbUriEvent {
        /**
         * The new avatar as an android.net.Uri, not as a string.
         */
        private final Uri uri;

        public ThumbUriEvent(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    // 会议中收到的聊天消息
    public static class OnReceiverMessageEvent {
        private final Message message;

        /**
         * The IM Message object, forwarded unchanged.
         */
        public OnReceiverMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    // 会议成员通知
    public static class OnReceiveMeetingMemberEvent {
        private final MeetingMemberMessage meetingMemberMessage;

        /**
         * The member notification, forwarded as its message object.
         */
        public OnReceiveMeetingMemberEvent(MeetingMemberMessage meetingMemberMessage) {
            this.meetingMemberMessage = meetingMemberMessage;
        }

        public MeetingMemberMessage getMeetingMemberMessage() {
            return meetingMemberMessage;
        }
    }
}
