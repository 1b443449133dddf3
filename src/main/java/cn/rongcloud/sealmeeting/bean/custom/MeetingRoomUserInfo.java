/*
 * Holds one meeting participant's display and media state: the user id, name and portrait, several
 * boolean flags for self, speaker, audio, video and subscriptions, an action and identity type,
 * two RTC video views, and the local or remote RTC user object. It is a mutable bean filled
 * through setters, and setName and setPortrait turn null into an empty string. The two-argument
 * setSpeaker is the only member that reaches outside the object, because it writes the speaker's
 * id, or an empty string, into the shared CacheManager singleton. setThis copies another instance
 * field by field through the same setters.
 */
package cn.rongcloud.sealmeeting.bean.custom;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeeting.sealmeetingenum.IdentityType;

import java.io.Serializable;

public class MeetingRoomUserInfo implements Serializable {
    private String userId;
    private String name;
    private String portrait;
    private boolean isStick;
//    是否为本地用户
    private boolean isSelf;
//    是否为主讲
    private boolean isSpeaker;
    /**
     * These flags are stored apart from the RTC objects below, so setting them does not start or
     * stop any stream.
     */
    private boolean videoStatus;
    private boolean audioStatus;
    /**
     * Two separate subscription flags; setThis copies both, but toString prints only the first.
     */
    private boolean isSubscribeVideo;
    private boolean isSubscribeCustomVideo;
    private ActionType actionType;
    private RCRTCStreamType streamType;
    /**
     * Views are held and copied by reference, so setThis leaves the copy sharing the same view
     * objects as the source.
     */
    private RCRTCVideoView rcrtcVideoView;
    private RCRTCVideoView screenVideoView;
    /**
     * Nothing here requires exactly one of localUser and rcrtcRemoteUser to be set, and both start
     * as null.
     */
    private RCRTCLocalUser localUser;
    private RCRTCRemoteUser rcrtcRemoteUser;
    /**
     * The getter and setter for this field are private, so within this class only setThis reads or
     * writes it.
     */
    private IdentityType identityType;

    /**
     * Assigns fields directly and skips the null-to-empty setters, so name may be null (getName
     * hides that) and portrait stays null until setPortrait runs.
     */
    private MeetingRoomUserInfo(String userId,
                                ActionType actionType,
                                String name,
                                RCRTCRemoteUser rcrtcRemoteUser,
                                boolean videoStatus,
                                boolean audioStatus) {
        this.userId = userId;
        this.name = name;
        this.actionType = actionType;
        this.videoStatus = videoStatus;
        this.audioStatus = audioStatus;
        this.rcrtcRemoteUser = rcrtcRemoteUser;
    }

    public MeetingRoomUserInfo() {
    }

    /**
     * Goes through the setters, so a null name or portrait in the source becomes "" here. It uses
     * the one-argument setSpeaker, so copying a speaker does not touch the cached speaker id.
     */
    private void setThis(MeetingRoomUserInfo info) {
        this.setUserId(info.getUserId());
        this.setName(info.getName());
        this.setPortrait(info.getPortrait());
        this.setStick(info.isStick());
        this.setSelf(info.isSelf());
        this.setSpeaker(info.isSpeaker());
        this.setVideoStatus(info.isVideoStatus());
        this.setAudioStatus(info.isAudioStatus());
        this.setSubscribeVideo(info.isSubscribeVideo());
        this.setSubscribeCustomVideo(info.isSubscribeCustomVideo());
        this.setStreamType(info.getStreamType());
        this.setActionType(info.getActionType());
        this.setRcrtcVideoView(info.getRcrtcVideoView());
        this.setScreenVideoView(info.getScreenVideoView());
        this.setRcrtcRemoteUser(info.getRcrtcRemoteUser());
        this.setLocalUser(info.getLocalUser());
        this.setIdentityType(info.getIdentityType());
    }

    private IdentityType getIdentityType() {
        return identityType;
    }

    private void setIdentityType(IdentityType identityType) {
        this.identityType = identityType;
    }

    public RCRTCStreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(RCRTCStreamType streamType) {
        this.streamType = streamType;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    /**
     * Example: setSpeaker(true, "u1") caches "u1", while setSpeaker(false, "u1") caches ""
     * whatever id is passed, which clears the stored speaker. The userId argument is not checked
     * against this object's own userId field.
     */
    public void setSpeaker(boolean speaker, String userId) {
        isSpeaker = speaker;
        if (isSpeaker) {
            CacheManager.getInstance().cacheMeetingSpeakerId(userId);
        } else {
            CacheManager.getInstance().cacheMeetingSpeakerId("");
        }
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        // Null is stored as "", so getPortrait returns null only if the portrait was never set
        // through this method.
        this.portrait = portrait == null ? "" : portrait;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * This overload changes only the flag and leaves the speaker id in CacheManager as it was.
     */
    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public boolean isSubscribeCustomVideo() {
        return isSubscribeCustomVideo;
    }

    public void setSubscribeCustomVideo(boolean subscribeCustomVideo) {
        isSubscribeCustomVideo = subscribeCustomVideo;
    }

    public boolean isSubscribeVideo() {
        return isSubscribeVideo;
    }

    public void setSubscribeVideo(boolean subscribeVideo) {
        isSubscribeVideo = subscribeVideo;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public void setLocalUser(RCRTCLocalUser localUser) {
        this.localUser = localUser;
    }

    public RCRTCVideoView getRcrtcVideoView() {
        return rcrtcVideoView;
    }

    public void setRcrtcVideoView(RCRTCVideoView rcrtcVideoView) {
        this.rcrtcVideoView = rcrtcVideoView;
    }

    public RCRTCVideoView getScreenVideoView() {
        return screenVideoView;
    }

    public void setScreenVideoView(RCRTCVideoView screenVideoView) {
        this.screenVideoView = screenVideoView;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public String getName() {
        // The field can still be null after the private constructor or on a fresh instance, and in
        // that case this returns "".
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public boolean isStick() {
        return isStick;
    }

    public void setStick(boolean stick) {
        this.isStick = stick;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(boolean videoStatus) {
        this.videoStatus = videoStatus;
    }

    public boolean isAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(boolean audioStatus) {
        this.audioStatus = audioStatus;
    }

    public RCRTCRemoteUser getRcrtcRemoteUser() {
        return rcrtcRemoteUser;
    }

    public void setRcrtcRemoteUser(RCRTCRemoteUser rcrtcRemoteUser) {
        this.rcrtcRemoteUser = rcrtcRemoteUser;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so name and portrait can print as null. identityType,
        // streamType and isSubscribeCustomVideo are left out.
        return "MeetingRoomUserInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", portrait='" + portrait + '\'' +
                ", isStick=" + isStick +
                ", isSelf=" + isSelf +
                ", isSpeaker=" + isSpeaker +
                ", videoStatus=" + videoStatus +
                ", audioStatus=" + audioStatus +
                ", isSubscribeVideo=" + isSubscribeVideo +
                ", actionType=" + actionType +
                ", rcrtcVideoView=" + rcrtcVideoView +
                ", screenVideoView=" + screenVideoView +
                ", rcrtcRemoteUser=" + rcrtcRemoteUser +
                ", localUser=" + localUser +
                '}';
    }
}
