/*
 * Holds one row of the meeting history list, and is Serializable so it can travel in an Intent or
 * a Bundle. Every field except formatTime is only ever read; formatTime is filled in on the client
 * after the object is built.
 */
package cn.rongcloud.sealmeeting.bean.repo;

import java.io.Serializable;

/**
 * 历史会议
 */
public class MeetingHistoryRepo implements Serializable {
    private String id;
    private String subject;
    private String number;
    private long startDt;
    private long endDt;
    private String creatorId;
    // 0 未结束，1 已结束
    private int status;
    private String password;
    // 按天分组的日期，仅客户端使用
    private String formatTime;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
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

    public String getCreatorId() {
        return creatorId;
    }

    public int getStatus() {
        return status;
    }

    public String getPassword() {
        return password;
    }

    public String getFormatTime() {
        return formatTime;
    }

    /**
     * This is the only setter, so formatTime is the sole field a caller can change after the
     * object exists.
     */
    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }
}
