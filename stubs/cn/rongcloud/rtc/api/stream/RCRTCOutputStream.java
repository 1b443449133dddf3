// Stand-in for the RTC SDK's local stream: a state change of a published one is signalled to the room.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.engine.RTCEngineImpl;

public class RCRTCOutputStream extends RCRTCStream {
    /**
     * The tag of the default camera and microphone streams.
     */
    public static final String DEFAULT_TAG = "RongCloudRTC";

    RCRTCOutputStream(String userId, RCRTCMediaType mediaType, RCRTCResourceState state) {
        super(userId, userId + "_" + DEFAULT_TAG, DEFAULT_TAG, mediaType, state);
    }

    @Override
    public void setResourceState(RCRTCResourceState state) {
        if (state != getResourceState()) {
            super.setResourceState(state);
            if (getUri() != null) {
                RTCEngineImpl.getInstance().updateResources();
            }
        }
    }
}
