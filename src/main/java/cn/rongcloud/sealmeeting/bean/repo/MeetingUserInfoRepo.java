/*
 * Holds one meeting member: the user id, the name used in that meeting, and the portrait.
 */
package cn.rongcloud.sealmeeting.bean.repo;

/**
 * 会议成员信息
 */
public class MeetingUserInfoRepo {
    private String userId;
    // 会议中的名称
    private String userName;
    private String portrait;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortrait() {
        return portrait;
    }
}
