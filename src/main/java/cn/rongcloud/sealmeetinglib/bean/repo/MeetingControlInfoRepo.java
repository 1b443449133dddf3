/*
 * Holds the meeting's control state (host, lock flag, speaker and shared resource) and exposes it
 * only through getters. No code here assigns the fields, so an instance carries only what is
 * filled in from outside.
 */
package cn.rongcloud.sealmeetinglib.bean.repo;

/**
 * 会议控制信息
 */
public class MeetingControlInfoRepo {
    // 主持人 id
    private String hostId;
    // 1 锁定，0 未锁定
    private int lockStatus;
    // 主讲人 id，没有时为 ""
    private String speakerId;
    // 正在共享的资源（ResourceBean 的 JSON），没有时为 ""
    private String resourceShareExtra;

    public String getHostId() {
        return hostId;
    }

    /**
     * Compare with LockStatus.getStatus() rather than with a literal 0 or 1.
     */
    public int getLockStatus() {
        return lockStatus;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public String getResourceShareExtra() {
        return resourceShareExtra;
    }
}
