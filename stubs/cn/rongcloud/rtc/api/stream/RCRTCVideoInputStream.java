// Stand-in for the RTC SDK's video stream of another member: which layer is received and where it shows.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private volatile RCRTCStreamType streamType = RCRTCStreamType.NORMAL;

    RCRTCVideoInputStream(String userId, MediaResourceInfo info) {
        super(userId, info);
    }

    public void setVideoView(RCRTCVideoView view) {
        view.show(this);
    }

    public void setStreamType(RCRTCStreamType streamType) {
        this.streamType = streamType;
    }

    public RCRTCStreamType getStreamType() {
        return streamType;
    }
}
