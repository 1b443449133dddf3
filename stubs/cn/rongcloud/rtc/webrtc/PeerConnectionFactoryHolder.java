// Stand-in for the RTC SDK's media factory: it gives each stream bound to the connection its track id; no codecs.
package cn.rongcloud.rtc.webrtc;

import android.content.Context;

import cn.rongcloud.rtc.center.config.RCRTCConfigImpl;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.audio.AudioDeviceModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PeerConnectionFactoryHolder {
    private final Map<IStreamResource, String> trackIds = new ConcurrentHashMap<>();

    /**
     * Ignores every argument here; the SDK's holder builds a peer connection factory from them.
     */
    public PeerConnectionFactoryHolder(Context context, RCRTCConfigImpl config, AudioDeviceModule audioModule,
        MediaConstraints constraints) {
    }

    public void bindingTrack(IStreamResource resource) {
        trackIds.put(resource, resource.getStreamId() + "_" + resource.getMediaType().name().toLowerCase());
    }

    String getTrackId(IStreamResource resource) {
        return trackIds.get(resource);
    }

    public void release() {
        trackIds.clear();
    }
}
