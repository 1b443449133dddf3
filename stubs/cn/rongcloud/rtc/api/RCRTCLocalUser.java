// Stand-in for the RTC SDK's local member of a room: it publishes the default streams and subscribes others'.
package cn.rongcloud.rtc.api;

import android.util.Pair;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.proxy.ReConnectTool;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks run on the engine's publish/subscribe thread.
 */
public class RCRTCLocalUser {
    private final String roomId;
    private final String userId;

    public RCRTCLocalUser(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The default streams that are published.
     */
    public List<RCRTCOutputStream> getStreams() {
        RTCEngineImpl engine = RTCEngineImpl.getInstance();
        List<RCRTCOutputStream> published = new ArrayList<>();
        for (RCRTCOutputStream stream : List.of(engine.getDefaultAudioStream(), engine.getDefaultVideoStream())) {
            if (stream.getUri() != null) {
                published.add(stream);
            }
        }
        return published;
    }

    public void publishDefaultStreams(IRCRTCResultCallback callback) {
        publishDefaultLiveStreams(new IRCRTCResultDataCallback<RCRTCLiveInfo>() {
            @Override
            public void onSuccess(RCRTCLiveInfo data) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                callback.onFailed(errorCode);
            }
        });
    }

    /**
     * Publishes the microphone and camera streams on the media connection, then signals all published
     * resources to the room.
     */
    public void publishDefaultLiveStreams(IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
        RTCEngineImpl engine = RTCEngineImpl.getInstance();
        engine.getCore().bindingTrack(engine.getDefaultAudioStream());
        engine.getCore().bindingTrack(engine.getDefaultVideoStream());
        engine.getCore().publishStream(roomId, roomId, RCRTCRoomType.MEETING, List.of(engine.getDefaultAudioStream()),
            List.of(), List.of(engine.getDefaultVideoStream()),
            new IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>>() {
                @Override
                public void onSuccess(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> published) {
                    DataResult result = ReConnectTool.sendpublishResourceMessage(roomId, published.first);
                    if (result.isSuccess()) {
                        callback.onSuccess(published.second);
                    } else {
                        callback.onFailed(result.errorCode);
                    }
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    callback.onFailed(errorCode);
                }
            });
    }

    public void subscribeStream(RCRTCInputStream stream, IRCRTCResultCallback callback) {
        RTCEngineImpl.getInstance().getCore()
            .subscribeStreams(roomId, roomId, RCRTCRoomType.MEETING, List.of(stream), List.of(), callback);
    }

    public void unsubscribeStream(RCRTCInputStream stream, IRCRTCResultCallback callback) {
        unsubscribeStreams(List.of(stream), callback);
    }

    public void unsubscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        RTCEngineImpl.getInstance().getCore()
            .unsubscribeStreams(roomId, roomId, RCRTCRoomType.MEETING, streams, List.of(), List.of(), callback);
    }
}
