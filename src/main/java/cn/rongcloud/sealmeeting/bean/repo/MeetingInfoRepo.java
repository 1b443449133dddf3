/*
 * Holds the current state of one meeting: status, number, time span, password, recording state,
 * and the mic and camera flags applied on joining. Unlike JoinMeetingRepo and MeetingHistoryRepo
 * it is not Serializable, so as it stands it cannot go into an Intent extra.
 */
package cn.rongcloud.sealmeeting.bean.repo;

import java.util.List;

/**
 * 会议信息
 */
public class MeetingInfoRepo {
    // 0 未结束，1 已结束
    private int status;
    private String number;
    private long startDt;
    // 0 表示没有结束时间
    private long endDt;
    private String password;
    // 录制文件地址
    private List<String> recordFileUrls;
    // 非 0 表示录制中
    private int recordStatus;
    private long recordStartDt;
    private boolean joinForceCloseMic;
    private boolean joinForceCloseCamera;

    public int getStatus() {
        return status;
    }

    public String getNumber() {
        return number;
    }

    public long getStartDt() {
        return startDt;
    }

    public long getEndDt() {
        return endDt;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the held list itself, not a copy, and returns null when no list was set.
     */
    public List<String> getRecordFileUrls() {
        return recordFileUrls;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public long getRecordStartDt() {
        return recordStartDt;
    }

    public boolean isJoinForceCloseMic() {
        return joinForceCloseMic;
    }

    public boolean isJoinForceCloseCamera() {
        return joinForceCloseCamera;
    }
}
