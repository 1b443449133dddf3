// Stand-in for the RTC SDK's audio stream of another member.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

public class RCRTCAudioInputStream extends RCRTCInputStream {

    RCRTCAudioInputStream(String userId, MediaResourceInfo info) {
        super(userId, info);
    }
}
