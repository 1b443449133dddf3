/*
 * Names the two lock states, so the integer from the control info can be compared without bare
 * numbers.
 */
package cn.rongcloud.sealmeetinglib.common;

/**
 * 会议锁定状态；getStatus() 与 MeetingControlInfoRepo.getLockStatus() 同值（1 锁定）
 */
public enum LockStatus {
    NORMAL(0),
    LOCK(1);

    private final int status;

    LockStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
