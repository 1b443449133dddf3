/*
 * Holds the app configuration, which here is only the meeting share address.
 */
package cn.rongcloud.sealmeeting.bean.repo;

/**
 * 应用配置
 */
public class ConfigurationRepo {
    // 会议分享页地址，不带参数
    private String meetingShareUrl;

    public String getMeetingShareUrl() {
        return meetingShareUrl;
    }
}
