/*
 * Pairs each settings label with an RTC capture resolution. The label names the short side, so
 * 720P maps to RESOLUTION_720_1280.
 */
package cn.rongcloud.sealmeetinglib.util;

import cn.rongcloud.rtc.base.RCRTCParamsType;

/**
 * The video resolutions offered in the settings: the label shown and the capture resolution.
 */
public enum ResolutionType {
    /**
     * Constants are declared from lowest to highest resolution, so ordinal() follows image size.
     */
    RESOLUTION_240("240P", RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_240_320),
    RESOLUTION_480("480P", RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640),
    RESOLUTION_720("720P", RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_720_1280);

    /**
     * Text shown to the user; nothing in this enum parses it back.
     */
    private final String content;
    private final RCRTCParamsType.RCRTCVideoResolution rcrtcVideoResolution;

    ResolutionType(String content, RCRTCParamsType.RCRTCVideoResolution rcrtcVideoResolution) {
        this.content = content;
        this.rcrtcVideoResolution = rcrtcVideoResolution;
    }

    public String getContent() {
        return content;
    }

    public RCRTCParamsType.RCRTCVideoResolution getRcrtcVideoResolution() {
        return rcrtcVideoResolution;
    }
}
