/*
 * A single public string field, filled in once per poll.
 */
package cn.rongcloud.rtc.engine.report;

/**
 * The local microphone level of one poll, on the 0-9 scale.
 */
public class StatusAudio {
    public String audioInputLevel;
}
