/*
 * Event classes for the RTC room, each posted on EventBus and told apart by class. The per-member
 * events share RemoteUserEvent, which holds the remote user. Join, leave and mute events add
 * nothing to it, while publish and unpublish events also carry the affected streams. Network
 * reports and audio levels are room-wide, so they do not extend the base.
 */
package cn.rongcloud.sealmeetinglib.event;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.HashMap;
import java.util.List;

/**
 * Events of the RTC room, posted on EventBus.
 */
public class RTCEvent {

    /**
     * One status report of the connection.
     */
    public static class NetStateChangeEvent {
        private final StatusReport statusReport;

        public NetStateChangeEvent(StatusReport statusReport) {
            this.statusReport = statusReport;
        }

        public StatusReport getStatusReport() {
            return statusReport;
        }
    }

    /**
     * Audio levels 0-9 of the other members, keyed by user id.
     */
    public static class RoomAudioChangeEvent {
        /**
         * Both keys and levels are strings, so a subscriber converts a level such as "7" to a
         * number before comparing it with others.
         */
        private final HashMap<String, String> audioLevel;

        public RoomAudioChangeEvent(HashMap<String, String> audioLevel) {
            this.audioLevel = audioLevel;
        }

        public HashMap<String, String> getAudioLevel() {
            return audioLevel;
        }
    }

    /**
     * Base of the events about one other member.
     */
    public static class RemoteUserEvent {
        /**
         * With EventBus's default event inheritance, a subscriber to RemoteUserEvent also receives
         * every subclass, and can read the user from any of them.
         */
        private final RCRTCRemoteUser rcrtcRemoteUser;

        public RemoteUserEvent(RCRTCRemoteUser rcrtcRemoteUser) {
            this.rcrtcRemoteUser = rcrtcRemoteUser;
        }

        public RCRTCRemoteUser getRcrtcRemoteUser() {
            return rcrtcRemoteUser;
        }
    }

    public static class RemoteUserJoinRoomEvent extends RemoteUserEvent {
        public RemoteUserJoinRoomEvent(RCRTCRemoteUser rcrtcRemoteUser) {
            super(rcrtcRemoteUser);
        }
    }

    public static class RemoteUserLeaveRoomEvent extends RemoteUserEvent {
        public RemoteUserLeaveRoomEvent(RCRTCRemoteUser rcrtcRemoteUser) {
            super(rcrtcRemoteUser);
        }
    }

    /**
     * Carries no mute flag, only the user whose audio changed.
     */
    public static class RemoteUserMuteAudioEvent extends RemoteUserEvent {
        public RemoteUserMuteAudioEvent(RCRTCRemoteUser rcrtcRemoteUser) {
            super(rcrtcRemoteUser);
        }
    }

    /**
     * Carries no mute flag, only the user whose video changed.
     */
    public static class RemoteUserMuteVideoEvent extends RemoteUserEvent {
        public RemoteUserMuteVideoEvent(RCRTCRemoteUser rcrtcRemoteUser) {
            super(rcrtcRemoteUser);
        }
    }

    /**
     * The member published streams; getList() holds the new ones.
     */
    public static class RemoteUserPublishResourceEvent extends RemoteUserEvent {
        /**
         * Stores the caller's list itself rather than a copy, so that list must not be changed
         * after the event is posted.
         */
        private final List<RCRTCInputStream> list;

        public RemoteUserPublishResourceEvent(RCRTCRemoteUser rcrtcRemoteUser, List<RCRTCInputStream> list) {
            super(rcrtcRemoteUser);
            this.list = list;
        }

        public List<RCRTCInputStream> getList() {
            return list;
        }
    }

    /**
     * The member stopped publishing the streams of getList().
     */
    public static class RemoteUserUnPublishResourceEvent extends RemoteUserEvent {
        /**
         * Also stores the caller's list as given, so it must stay unchanged while subscribers read
         * it.
         */
        private final List<RCRTCInputStream> list;

        public RemoteUserUnPublishResourceEvent(RCRTCRemoteUser rcrtcRemoteUser, List<RCRTCInputStream> list) {
            super(rcrtcRemoteUser);
            this.list = list;
        }

        public List<RCRTCInputStream> getList() {
            return list;
        }
    }

    /**
     * This user was put out of the RTC room.
     */
    public static class SelfOffLineEvent {
    }
}
