package cn.rongcloud.sealmeeting.sealmeetingenum;

/**
 * Identity of a meeting member. MeetingRoomUserInfo only copies it; no value is set anywhere.
 */
public enum IdentityType {
}
