/*
 * Contract for the engine's media connection: setting it up with an RTCConnectionEvents observer,
 * binding tracks, publishing, subscribing and switching streams, reporting statistics, and
 * closing. Each stream call names the room by stateId, roomId and room type, and splits the
 * resources into audio, custom audio and video lists. Results arrive through the callbacks and not
 * as return values. Publish, reconnect and SDP exchange return the MediaResourceInfo list, which
 * ResourceTools.getURIS can turn into the stored uri or JSON value.
 */
package cn.rongcloud.rtc.webrtc;

import android.util.Pair;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * The engine's access to its media connection: one connection per room, publishing and subscribing
 * streams over it, and its statistics.
 */
public interface IWebRTCCore {

    void initPeerConnection(String stateId, int stateIndex, RTCConnectionEvents observer);

    /**
     * Takes a single resource, not a list like the stream calls.
     */
    void bindingTrack(IStreamResource resource);

    /**
     * The callback's Pair holds the published resources as MediaResourceInfo first and the
     * RCRTCLiveInfo second.
     */
    void publishStream(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            List<? extends IStreamResource> videoList,
            IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback);

    /**
     * Same lists as publishStream, but the callback gives back only the MediaResourceInfo list,
     * with no live info.
     */
    void unpublishedStreams(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            List<? extends IStreamResource> videoList,
            IRCRTCResultDataCallback<List<MediaResourceInfo>> callback);

    /**
     * Takes no video list, unlike unsubscribeStreams, and reports only success or failure.
     */
    void subscribeStreams(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            IRCRTCResultCallback callback);

    void unsubscribeStreams(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            List<? extends IStreamResource> videoList,
            IRCRTCResultCallback callback);

    /**
     * Names the stream only by roomId and stream type, with no stateId or resource lists.
     */
    void subscribeLiveStream(
            String roomId,
            RCRTCAVStreamType streamType,
            IRCRTCResultCallback callback);

    /**
     * needSwitchVideo is a plain List<IStreamResource>, so a caller must pass exactly that type
     * and not a list of a subtype.
     */
    void exchangeVideoSize(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> videoList,
            List<IStreamResource> needSwitchVideo,
            IRCRTCResultCallback callback);

    /**
     * videoList must also be exactly List<IStreamResource>. The callback has the same Pair shape
     * as publishStream's.
     */
    void reconnectConnection(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            boolean isSubscribe,
            List<? extends IStreamResource> audioList,
            List<IStreamResource> videoList,
            IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback);

    /**
     * The callback pairs the MediaResourceInfo list with a JSONObject instead of RCRTCLiveInfo.
     */
    void exchangeRemoteSDP(
            boolean isPub,
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioResources,
            List<? extends IStreamResource> videoResources,
            IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, JSONObject>> callback);

    void setRTCStatusReportListener(IRCRTCStatusReportListener listener);

    void closePeerConnection();

    void release();
}
