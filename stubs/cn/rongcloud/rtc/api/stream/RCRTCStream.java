// Stand-in for the RTC SDK's media stream: whose it is, its tag, kind, uri and state; it carries no media.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.webrtc.IStreamResource;

public abstract class RCRTCStream implements IStreamResource {
    private final String userId;
    private final String streamId;
    private final String tag;
    private final RCRTCMediaType mediaType;
    private volatile String uri;
    private volatile RCRTCResourceState state;

    RCRTCStream(String userId, String streamId, String tag, RCRTCMediaType mediaType, RCRTCResourceState state) {
        this.userId = userId;
        this.streamId = streamId;
        this.tag = tag;
        this.mediaType = mediaType;
        this.state = state;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    @Override
    public String getUri() {
        return uri;
    }

    /**
     * Set by the media connection when the stream is published (null again when unpublished).
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public RCRTCResourceState getResourceState() {
        return state;
    }

    public void setResourceState(RCRTCResourceState state) {
        this.state = state;
    }
}
