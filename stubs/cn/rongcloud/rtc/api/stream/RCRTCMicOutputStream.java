// Stand-in for the RTC SDK's default microphone stream; the stand-in microphone picks up a steady tone.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;

public class RCRTCMicOutputStream extends RCRTCOutputStream {

    public RCRTCMicOutputStream(String userId) {
        super(userId, RCRTCMediaType.AUDIO, RCRTCResourceState.NORMAL);
    }

    /**
     * A disabled microphone sends silence and shows the room its stream as DISABLED.
     */
    public void setMicrophoneDisable(boolean disable) {
        setResourceState(disable ? RCRTCResourceState.DISABLED : RCRTCResourceState.NORMAL);
    }
}
