/*
 * Immutable holder of one live URL, set at construction and never changed.
 */
package cn.rongcloud.rtc.api.stream;

/**
 * What a publish gives for live viewing: the address of the publisher's streams.
 */
public class RCRTCLiveInfo {
    private final String liveUrl;

    public RCRTCLiveInfo(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
