/*
 * Holds a user account as returned by login, token refresh or a profile change. Each call fills
 * only some fields, so any field a reply lacks stays at Java's default: null for the strings and
 * false for newUser. Callers should check before use.
 */
package cn.rongcloud.sealmeeting.bean.repo;

/**
 * 用户信息：登录、刷新 token、修改信息的结果（各接口只带其中的一部分）
 */
public class UserRepo {
    // 也是 IM 和 RTC 的用户 id
    private String userId;
    private String mobile;
    private String userName;
    private String portrait;
    // 个人会议号
    private String personalMeetingNumber;
    // 请求头 Authorization 的值
    private String auth;
    private String imToken;
    // 首次登录
    private boolean newUser;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPersonalMeetingNumber() {
        return personalMeetingNumber;
    }

    public String getAuth() {
        return auth;
    }

    public String getImToken() {
        return imToken;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
