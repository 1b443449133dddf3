/*
 * Holds the reply to scheduling a meeting: its id, subject, number, password, and start and end
 * times, all read-only through getters. Unlike JoinMeetingRepo, it carries no mic or camera flags.
 */
package cn.rongcloud.sealmeeting.bean.repo;

/**
 * 预约会议结果
 */
public class ScheduleRepo {
    private String id;
    private String subject;
    private String number;
    private String password;
    private long startDt;
    private long endDt;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }

    public long getStartDt() {
        return startDt;
    }

    public long getEndDt() {
        return endDt;
    }
}
