/*
 * Immutable value holder: its fields are set once in the constructor and read through getters, and
 * only the password is normalised.
 */
package cn.rongcloud.sealmeeting.bean.custom;

/**
 * The meeting details an invitation carries (email body, shared link).
 */
public class SendEmailBean {
    private final String meetingTime;
    private final String meetingId;
    private final String meetingPwd;
    private final String meetingLink;

    /**
     * A null password becomes "", which the invitation reads as "no password".
     */
    public SendEmailBean(String meetingTime, String meetingNumber, String meetingPwd, String meetingLink) {
        // meetingTime and meetingLink are stored as given, so unlike the password they can be
        // null.
        this.meetingTime = meetingTime;
        // The parameter and the field have different names: meetingNumber is stored in meetingId.
        this.meetingId = meetingNumber;
        this.meetingPwd = meetingPwd == null ? "" : meetingPwd;
        this.meetingLink = meetingLink;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    /**
     * The meeting number.
     */
    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }

    public String getMeetingLink() {
        return meetingLink;
    }
}
