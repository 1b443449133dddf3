/*
 * Bridges the RTC room's listener interface to EventBus. Each overridden room callback builds one
 * event object and posts it on the default bus, so screens subscribe to events instead of
 * registering with the room. Posting happens on whichever thread the callback arrives on, and
 * subscribers pick their own thread mode.
 */
package cn.rongcloud.sealmeetinglib.common;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.sealmeetinglib.event.RTCEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each event of the RTC room as the matching RTCEvent.
 */
public class RTCEventsListenerAdapter implements IRCRTCRoomEventsListener {

    @Override
    public void onUserJoined(RCRTCRemoteUser user) {
        EventBus.getDefault().post(new RTCEvent.RemoteUserJoinRoomEvent(user));
    }

    @Override
    public void onUserLeft(RCRTCRemoteUser user) {
        EventBus.getDefault().post(new RTCEvent.RemoteUserLeaveRoomEvent(user));
    }

    @Override
    public void onRemoteUserPublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams) {
        EventBus.getDefault().post(new RTCEvent.RemoteUserPublishResourceEvent(user, streams));
    }

    @Override
    public void onRemoteUserUnpublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams) {
        EventBus.getDefault().post(new RTCEvent.RemoteUserUnPublishResourceEvent(user, streams));
    }

    @Override
    public void onRemoteUserMuteAudio(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute) {
        // Only the user is forwarded; the stream and the mute flag are dropped, so subscribers
        // learn who changed but not the new mute value.
        EventBus.getDefault().post(new RTCEvent.RemoteUserMuteAudioEvent(user));
    }

    @Override
    public void onRemoteUserMuteVideo(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute) {
        // As with audio, only the user is posted, without the stream or the mute flag.
        EventBus.getDefault().post(new RTCEvent.RemoteUserMuteVideoEvent(user));
    }

    @Override
    public void onKicked(String roomId) {
        // The room id is dropped, and the posted event carries no data.
        EventBus.getDefault().post(new RTCEvent.SelfOffLineEvent());
    }
}
