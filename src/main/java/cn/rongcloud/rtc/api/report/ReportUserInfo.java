/*
 * Immutable pair of a user id and a media stream id, both fixed at construction without null
 * checks.
 */
package cn.rongcloud.rtc.api.report;

/**
 * Who a track belongs to: its user and its media stream.
 */
public class ReportUserInfo {
    private final String userId;
    private final String mediaStreamId;

    public ReportUserInfo(String userId, String mediaStreamId) {
        this.userId = userId;
        this.mediaStreamId = mediaStreamId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaStreamId() {
        return mediaStreamId;
    }
}
