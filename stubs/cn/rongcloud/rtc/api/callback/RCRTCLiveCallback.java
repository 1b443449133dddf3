// Stand-in for the RTC SDK's callback of a live stream subscription.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.stream.RCRTCAudioInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;

public interface RCRTCLiveCallback extends IRCRTCResultCallback {

    void onAudioStreamReceived(RCRTCAudioInputStream stream);

    void onVideoStreamReceived(RCRTCVideoInputStream stream);
}
