// Stand-in for the RTC SDK's renderer types: how a video view fits the frame.
package cn.rongcloud.rtc.core;

public class RendererCommon {

    /**
     * Only SCALE_ASPECT_FIT exists here; WebRTC's ScalingType also has SCALE_ASPECT_FILL and
     * SCALE_ASPECT_BALANCED.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT
    }
}
