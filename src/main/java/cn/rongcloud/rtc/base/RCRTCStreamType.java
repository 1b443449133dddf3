/*
 * Plain two-value choice with no attached numbers, told apart only by name or ordinal.
 */
package cn.rongcloud.rtc.base;

/**
 * Which layer of a remote camera stream is received: the full one or the small one.
 */
public enum RCRTCStreamType {
    NORMAL,
    TINY
}
