/*
 * Holds what joining a meeting returns: the ids, subject, password, time span, and the two flags
 * for muting the mic and turning off the camera on entry. It is Serializable, so a whole instance
 * can be put into an Intent extra or a Bundle.
 */
package cn.rongcloud.sealmeeting.bean.repo;

import java.io.Serializable;

/**
 * 加入会议结果
 */
public class JoinMeetingRepo implements Serializable {
    // 会议 id，也是聊天室 id
    private String id;
    // 会议号
    private String number;
    private String subject;
    private String password;
    private long startDt;
    private long endDt;
    // 入会时静音
    private boolean joinForceCloseMic;
    // 入会时关闭摄像头
    private boolean joinForceCloseCamera;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getSubject() {
        return subject;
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

    public boolean isJoinForceCloseMic() {
        return joinForceCloseMic;
    }

    public boolean isJoinForceCloseCamera() {
        return joinForceCloseCamera;
    }
}
