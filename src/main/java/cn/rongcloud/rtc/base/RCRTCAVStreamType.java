/*
 * Three choices: audio only, video only, or both together.
 */
package cn.rongcloud.rtc.base;

/**
 * What a live stream subscription receives.
 */
public enum RCRTCAVStreamType {
    AUDIO,
    VIDEO,
    AUDIO_VIDEO
}
