/*
 * Read-only view of one stream, which IWebRTCCore's publish, subscribe and switch calls take in
 * lists.
 */
package cn.rongcloud.rtc.webrtc;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;

/**
 * A published media stream as the engine and the signalling see it. The uri is the address the
 * media server gave it when it was published.
 */
public interface IStreamResource {

    String getUserId();

    String getStreamId();

    String getTag();

    RCRTCMediaType getMediaType();

    String getUri();

    RCRTCResourceState getResourceState();
}
