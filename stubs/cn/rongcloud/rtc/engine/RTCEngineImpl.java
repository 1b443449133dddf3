// Stand-in for the RTC SDK's engine: rooms, members and streams over the IM stand-in's RTC signalling (through
// SignalManager), media over the stand-in connection of WebRTCCoreImpl; no capture, codec or transport.
package cn.rongcloud.rtc.engine;

import android.content.Context;
import android.media.AudioManager;
import android.util.Pair;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.center.config.RCRTCConfigImpl;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.audio.AudioDeviceModule;
import cn.rongcloud.rtc.proxy.ReConnectTool;
import cn.rongcloud.rtc.proxy.message.KickMessage;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.signal.IMSignalWrapper;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.utils.BuildVersion;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.webrtc.IStreamResource;
import cn.rongcloud.rtc.webrtc.IWebRTCCore;
import cn.rongcloud.rtc.webrtc.RTCConnectionEvents;
import cn.rongcloud.rtc.webrtc.WebRTCCoreImpl;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Join and leave answer on the calling thread (the IM stand-in answers requests at once); publishing and
 * subscribing answer on the connection's task thread.
 */
public class RTCEngineImpl extends RCRTCEngine {
    private static final String TAG = "RTCEngineImpl";
    private static final RTCEngineImpl INSTANCE = new RTCEngineImpl();
    private static final RCRTCRoomType ROOM_TYPE = RCRTCRoomType.MEETING;
    private Context context;
    private IWebRTCCore core;
    private RCRTCMicOutputStream audioStream;
    private RCRTCCameraOutputStream videoStream;
    private volatile RCRTCRoom room;

    public static RTCEngineImpl getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return SignalManager.getInstance().getSignal().getUserId();
    }

    public IWebRTCCore getCore() {
        return core;
    }

    /**
     * A new engine for the connected IM user, with its default streams; a previous one is released first.
     */
    @Override
    public void init(Context context, RCRTCConfig config) {
        if (core != null) {
            unInit();
        }
        FinLog.i(TAG, "init, SDK " + BuildVersion.SDK_VERSION);
        this.context = context;
        core = new WebRTCCoreImpl(context, (RCRTCConfigImpl) config, new AudioDeviceModule(), new MediaConstraints());
        RongIMClient.registerMessageType(KickMessage.class);
        audioStream = new RCRTCMicOutputStream(getUserId());
        videoStream = new RCRTCCameraOutputStream(getUserId());
    }

    /**
     * Leaves the room, if in one, and releases the media connection.
     */
    @Override
    public void unInit() {
        RCRTCRoom left = closeRoom();
        if (left != null) {
            SignalManager.getInstance().getSignal().leaveRoom(left.getRoomId(), null);
        }
        core.release();
        core = null;
    }

    @Override
    public void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        IMSignalWrapper signal = SignalManager.getInstance().getSignal();
        DataResult<String> token = signal.syncGetRTCToken(roomId, ROOM_TYPE.getRoomType(), ROOM_TYPE.getMediaType());
        if (!token.isSuccess()) {
            callback.onFailed(token.errorCode);
            return;
        }
        signal.joinRoom(roomId, ROOM_TYPE, false, new IRongCallback.IRTCJoinRoomCallbackEx<String[]>() {
            @Override
            public void onSuccess(List<RTCUser> members, String[] roomData) {
                RCRTCRoom joined = new RCRTCRoom(roomId, token.data, new RCRTCLocalUser(roomId, getUserId()), members);
                core.initPeerConnection(roomId, 0, new RTCConnectionEvents());
                room = joined;
                IMLibRTCClient.getInstance().setSignalListener(joined);
                callback.onSuccess(joined);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onFailed(RTCErrorCode.valueOf(errorCode.getValue()));
            }
        });
    }

    @Override
    public void leaveRoom(IRCRTCResultCallback callback) {
        RCRTCRoom left = closeRoom();
        if (left == null) {
            callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        SignalManager.getInstance().getSignal().leaveRoom(left.getRoomId(), callback);
    }

    /**
     * Stops taking the room's signalling and closes its media connection; the published streams lose their
     * uris. Returns the room, null when there was none.
     */
    private RCRTCRoom closeRoom() {
        RCRTCRoom closed = room;
        if (closed != null) {
            room = null;
            IMLibRTCClient.getInstance().setSignalListener(null);
            core.closePeerConnection();
            audioStream.setUri(null);
            videoStream.setUri(null);
        }
        return closed;
    }

    /**
     * After the IM connection came back: joins the room again, takes its members as they are now, and
     * publishes the published streams again on the media connection, signalling their new uris.
     */
    public void reconnect(RCRTCRoom current) {
        SignalManager.getInstance().getSignal().joinRoom(current.getRoomId(), ROOM_TYPE, false,
            new IRongCallback.IRTCJoinRoomCallbackEx<String[]>() {
                @Override
                public void onSuccess(List<RTCUser> members, String[] roomData) {
                    current.updateMembers(members);
                    republish(current.getRoomId(), current.getLocalUser().getStreams());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    FinLog.e(TAG, "rejoining " + current.getRoomId() + " failed: " + errorCode.getMessage());
                }
            });
    }

    private void republish(String roomId, List<RCRTCOutputStream> published) {
        List<IStreamResource> audio = new ArrayList<>();
        List<IStreamResource> video = new ArrayList<>();
        for (RCRTCOutputStream stream : published) {
            (stream.getMediaType() == RCRTCMediaType.VIDEO ? video : audio).add(stream);
        }
        core.reconnectConnection(roomId, roomId, ROOM_TYPE, true, audio, video,
            new IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>>() {
                @Override
                public void onSuccess(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> republished) {
                    if (!ReConnectTool.sendSourceMessage(roomId, false, republished.first, published).isSuccess()) {
                        return;
                    }
                    for (MediaResourceInfo info : republished.first) {
                        for (RCRTCOutputStream stream : published) {
                            if (stream.getMediaType() == info.getType() && stream.getTag().equals(info.getTag())) {
                                stream.setUri(info.getUri());
                            }
                        }
                    }
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    FinLog.e(TAG, "republishing in " + roomId + " failed: " + errorCode);
                }
            });
    }

    /**
     * The server put this user out of the room.
     */
    public void kicked(RCRTCRoom kickedRoom) {
        if (room == kickedRoom) {
            closeRoom();
        }
    }

    /**
     * Signals the published streams again, after one of them changed its state.
     */
    public void updateResources() {
        RCRTCRoom current = room;
        if (current != null) {
            List<MediaResourceInfo> resources = new ArrayList<>();
            for (RCRTCOutputStream stream : current.getLocalUser().getStreams()) {
                resources.add(new MediaResourceInfo(stream));
            }
            ReConnectTool.sendpublishResourceMessage(current.getRoomId(), resources);
        }
    }

    /**
     * Stops receiving streams that their member no longer publishes.
     */
    public void dropStreams(List<RCRTCInputStream> streams) {
        core.unsubscribeStreams(room.getRoomId(), room.getRoomId(), ROOM_TYPE, new ArrayList<>(streams), List.of(),
            List.of(), new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                }
            });
    }

    @Override
    public void registerStatusReportListener(IRCRTCStatusReportListener listener) {
        core.setRTCStatusReportListener(listener);
    }

    @Override
    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    @Override
    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    @Override
    public void enableSpeaker(boolean enable) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enable);
    }

    @Override
    public void subscribeLiveStream(String url, RCRTCAVStreamType streamType, RCRTCLiveCallback callback) {
        core.subscribeLiveStream(url, streamType, callback);
    }

    /**
     * A live subscription receives nothing here, so there is nothing to stop.
     */
    @Override
    public void unsubscribeLiveStream(String url, IRCRTCResultCallback callback) {
        callback.onSuccess();
    }
}
