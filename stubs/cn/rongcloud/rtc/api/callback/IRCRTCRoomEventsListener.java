// Stand-in for the RTC SDK's listener of what other members do in a room.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.List;

/**
 * Called on the thread that delivers signalling (the main thread).
 */
public interface IRCRTCRoomEventsListener {

    void onUserJoined(RCRTCRemoteUser user);

    void onUserLeft(RCRTCRemoteUser user);

    void onRemoteUserPublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams);

    void onRemoteUserUnpublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams);

    void onRemoteUserMuteAudio(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute);

    void onRemoteUserMuteVideo(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute);

    /**
     * The server removed this user from the room.
     */
    void onKicked(String roomId);
}
