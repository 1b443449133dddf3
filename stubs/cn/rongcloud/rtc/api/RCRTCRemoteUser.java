// Stand-in for the RTC SDK's other member of a room, with the streams that member published.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.webrtc.IStreamResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RCRTCRemoteUser {
    private final String roomId;
    private final String userId;
    private final List<RCRTCInputStream> streams = new CopyOnWriteArrayList<>();

    public RCRTCRemoteUser(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public List<RCRTCInputStream> getStreams() {
        return streams;
    }

    public void switchToNormalStream(IRCRTCResultCallback callback) {
        switchStream(false, callback);
    }

    public void switchToTinyStream(IRCRTCResultCallback callback) {
        switchStream(true, callback);
    }

    private void switchStream(boolean tiny, IRCRTCResultCallback callback) {
        List<IStreamResource> videos = new ArrayList<>();
        for (RCRTCInputStream stream : streams) {
            if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                videos.add(stream);
            }
        }
        RTCEngineImpl.getInstance().getCore().exchangeVideoSize(roomId, roomId, RCRTCRoomType.MEETING, videos,
            tiny ? videos : List.of(), callback);
    }

    /**
     * Brings the streams in line with the resources the member published (its "uris" data) and tells the
     * listener, when there is one, what changed: new streams, state changes, streams gone.
     */
    public void update(Map<String, String> data, IRCRTCRoomEventsListener listener) {
        List<RCRTCInputStream> added = new ArrayList<>();
        List<RCRTCInputStream> removed = new ArrayList<>(streams);
        for (MediaResourceInfo info : resources(data.get("uris"))) {
            RCRTCInputStream known = null;
            for (RCRTCInputStream stream : removed) {
                if (stream.getStreamId().equals(info.getStreamId()) && stream.getMediaType() == info.getType()) {
                    known = stream;
                }
            }
            if (known == null) {
                added.add(RCRTCInputStream.create(userId, info));
                continue;
            }
            removed.remove(known);
            known.setUri(info.getUri());
            if (known.getResourceState() != info.getRCRTCResourceState()) {
                known.setResourceState(info.getRCRTCResourceState());
                boolean mute = info.getRCRTCResourceState() != RCRTCResourceState.NORMAL;
                if (listener != null && known.getMediaType() == RCRTCMediaType.AUDIO) {
                    listener.onRemoteUserMuteAudio(this, known, mute);
                } else if (listener != null) {
                    listener.onRemoteUserMuteVideo(this, known, mute);
                }
            }
        }
        streams.removeAll(removed);
        streams.addAll(added);
        if (!removed.isEmpty()) {
            RTCEngineImpl.getInstance().dropStreams(removed);
            if (listener != null) {
                listener.onRemoteUserUnpublishResource(this, removed);
            }
        }
        if (!added.isEmpty() && listener != null) {
            listener.onRemoteUserPublishResource(this, added);
        }
    }

    private List<MediaResourceInfo> resources(String uris) {
        List<MediaResourceInfo> resources = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(uris == null ? "[]" : uris);
            for (int i = 0; i < array.length(); i++) {
                resources.add(new MediaResourceInfo(array.getJSONObject(i), userId));
            }
        } catch (JSONException e) {
            FinLog.e("RCRTCRemoteUser", "bad resources of " + userId + ": " + uris);
        }
        return resources;
    }
}
