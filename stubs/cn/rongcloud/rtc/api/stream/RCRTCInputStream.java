// Stand-in for the RTC SDK's stream of another member, as that member published it.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

public class RCRTCInputStream extends RCRTCStream {

    RCRTCInputStream(String userId, MediaResourceInfo info) {
        super(userId, info.getStreamId(), info.getTag(), info.getType(), info.getRCRTCResourceState());
        setUri(info.getUri());
    }

    public static RCRTCInputStream create(String userId, MediaResourceInfo info) {
        return info.getType() == RCRTCMediaType.VIDEO
            ? new RCRTCVideoInputStream(userId, info) : new RCRTCAudioInputStream(userId, info);
    }
}
