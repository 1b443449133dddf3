/*
 * Mutable record for one received audio track; its fields stay null until they are filled in.
 */
package cn.rongcloud.rtc.engine.report;

/**
 * The level of one received audio track, on the 0-9 scale, and the user it belongs to.
 */
public class StatusRecvAudio {
    public String googTrackId;
    public String audioOutputLevel;
    public String userID;
}
