// Stand-in for the RTC SDK's media constraints of its connection factory (none are set).
package cn.rongcloud.rtc.core;

/**
 * Has no fields in this stub, while WebRTC's MediaConstraints holds mandatory and optional
 * key-value lists.
 */
public class MediaConstraints {
}
