// Stand-in for the RTC SDK's room: the local member and the others, kept in step with the IM stand-in's RTC
// signalling, whose events it turns into room events for the registered listener.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.proxy.message.KickMessage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.im.RtcSignalListener;

/**
 * Signalling arrives, and the listener is called, on the main thread.
 */
public class RCRTCRoom implements RtcSignalListener {
    private final String roomId;
    private final String sessionId;
    private final RCRTCLocalUser localUser;
    private final List<RCRTCRemoteUser> remoteUsers = new CopyOnWriteArrayList<>();
    private volatile IRCRTCRoomEventsListener listener;

    public RCRTCRoom(String roomId, String sessionId, RCRTCLocalUser localUser, List<RTCUser> members) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.localUser = localUser;
        updateMembers(members);
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * The media session this join opened.
     */
    public String getSessionId() {
        return sessionId;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        return remoteUsers;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the signalling server's list of the other members, with their data, as it is now.
     */
    public void updateMembers(List<RTCUser> members) {
        List<String> present = new ArrayList<>();
        for (RTCUser member : members) {
            present.add(member.getUserId());
            onUserJoined(roomId, member);
        }
        for (RCRTCRemoteUser user : remoteUsers) {
            if (!present.contains(user.getUserId())) {
                onUserLeft(roomId, user.getUserId());
            }
        }
    }

    private RCRTCRemoteUser find(String userId) {
        for (RCRTCRemoteUser user : remoteUsers) {
            if (user.getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void onUserJoined(String roomId, RTCUser member) {
        RCRTCRemoteUser user = find(member.getUserId());
        if (user == null) {
            user = new RCRTCRemoteUser(roomId, member.getUserId());
            remoteUsers.add(user);
            if (listener != null) {
                listener.onUserJoined(user);
            }
        }
        user.update(member.getData(), listener);
    }

    @Override
    public void onUserLeft(String roomId, String userId) {
        RCRTCRemoteUser user = find(userId);
        if (user != null) {
            remoteUsers.remove(user);
            RTCEngineImpl.getInstance().dropStreams(user.getStreams());
            if (listener != null) {
                listener.onUserLeft(user);
            }
        }
    }

    @Override
    public void onUserResourceChanged(String roomId, RTCUser member, String setName, RTCStatusDate[] requests) {
        onUserJoined(roomId, member);
    }

    @Override
    public void onReconnected() {
        RTCEngineImpl.getInstance().reconnect(this);
    }

    /**
     * A KickMessage: the server put this user out of the room.
     */
    @Override
    public void onMessage(Message message) {
        if (message.getContent() instanceof KickMessage) {
            RTCEngineImpl.getInstance().kicked(this);
            if (listener != null) {
                listener.onKicked(roomId);
            }
        }
    }
}
