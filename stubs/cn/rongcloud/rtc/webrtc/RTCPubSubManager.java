// Stand-in for the RTC SDK's publish/subscribe negotiation with the media server: queued tasks that add and
// remove the connection's tracks and give published streams their uris (no SDP, no media).
package cn.rongcloud.rtc.webrtc;

import android.util.Pair;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.report.RTCStatusReportManager;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.webrtc.task.PubSubTask;
import cn.rongcloud.rtc.webrtc.task.PubSubTaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Callbacks run on the queue's thread, one task after the other.
 */
public class RTCPubSubManager {
    /** Every publish is a new resource on the media server, with a new uri. */
    private static final AtomicInteger PUBLISHES = new AtomicInteger();
    private final RTCConnectionHolder connection;
    private final PeerConnectionFactoryHolder factory;
    private final PubSubTaskQueue queue = new PubSubTaskQueue();

    public RTCPubSubManager(RTCConnectionHolder connection, String stateId, PeerConnectionFactoryHolder factory,
        int stateIndex, RTCStatusReportManager statusReport) {
        this.connection = connection;
        this.factory = factory;
    }

    public void publishStreams(String stateId, String roomId, RCRTCRoomType stateType,
        List<? extends IStreamResource> audioList, List<? extends IStreamResource> cusAudioList,
        List<? extends IStreamResource> videoList,
        IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback) {
        run("publish", () -> {
            for (IStreamResource stream : join(audioList, cusAudioList, videoList)) {
                ((RCRTCStream) stream).setUri(uri(roomId, stream.getStreamId(), stream.getMediaType()));
                connection.add(stream, true);
            }
            callback.onSuccess(Pair.create(resources(connection.getSenders()), new RCRTCLiveInfo(roomId)));
        });
    }

    public void unpublishedStreams(String stateId, String roomId, RCRTCRoomType stateType,
        List<? extends IStreamResource> audioList, List<? extends IStreamResource> cusAudioList,
        List<? extends IStreamResource> videoList, IRCRTCResultDataCallback<List<MediaResourceInfo>> callback) {
        run("unpublish", () -> {
            for (IStreamResource stream : join(audioList, cusAudioList, videoList)) {
                connection.remove(stream);
                ((RCRTCStream) stream).setUri(null);
            }
            callback.onSuccess(resources(connection.getSenders()));
        });
    }

    public void subscribeStreams(String stateId, String roomId, RCRTCRoomType stateType,
        List<? extends IStreamResource> audioList, List<? extends IStreamResource> cusAudioList,
        IRCRTCResultCallback callback) {
        run("subscribe", () -> {
            for (IStreamResource stream : join(audioList, cusAudioList)) {
                if (connection.isReceiving(stream)) {
                    callback.onFailed(RTCErrorCode.RongRTCCodeSubscribeDuplicateResources);
                    return;
                }
            }
            for (IStreamResource stream : join(audioList, cusAudioList)) {
                factory.bindingTrack(stream);
                connection.add(stream, false);
            }
            callback.onSuccess();
        });
    }

    public void unsubscribeStreams(String stateId, String roomId, RCRTCRoomType stateType,
        List<? extends IStreamResource> audioList, List<? extends IStreamResource> cusAudioList,
        List<? extends IStreamResource> videoList, IRCRTCResultCallback callback) {
        run("unsubscribe", () -> {
            for (IStreamResource stream : join(audioList, cusAudioList, videoList)) {
                connection.remove(stream);
            }
            callback.onSuccess();
        });
    }

    /**
     * The stand-in media server serves no live streams: the subscription succeeds and receives nothing.
     */
    public void subscribeLiveStream(String roomId, RCRTCAVStreamType streamType, IRCRTCResultCallback callback) {
        run("subscribeLive", callback::onSuccess);
    }

    /**
     * The videos in needSwitchVideo are received as the tiny layer from now on, the others of videoList as
     * the normal one.
     */
    public void exchangeVideoSize(String stateId, String roomId, RCRTCRoomType stateType,
        List<? extends IStreamResource> videoList, List<IStreamResource> needSwitchVideo,
        IRCRTCResultCallback callback) {
        run("exchangeVideoSize", () -> {
            for (IStreamResource stream : videoList) {
                ((RCRTCVideoInputStream) stream).setStreamType(
                    needSwitchVideo.contains(stream) ? RCRTCStreamType.TINY : RCRTCStreamType.NORMAL);
            }
            callback.onSuccess();
        });
    }

    /**
     * A new connection publishes the streams again: the resources carry their new uris, which the caller
     * signals before it gives them to the streams.
     */
    public void reConnected(String stateId, String roomId, RCRTCRoomType stateType, boolean isSubscribe,
        List<? extends IStreamResource> audioList, List<IStreamResource> videoList,
        IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback) {
        run("reconnect", () -> {
            List<MediaResourceInfo> resources = resources(join(audioList, videoList));
            for (MediaResourceInfo info : resources) {
                info.setUri(uri(roomId, info.getStreamId(), info.getType()));
            }
            callback.onSuccess(Pair.create(resources, new RCRTCLiveInfo(roomId)));
        });
    }

    /**
     * The stand-in media server takes any offer as it is: the answer names the resources and no media.
     */
    public void exchangeRemoteSDP(boolean isPub, String stateId, String roomId, RCRTCRoomType stateType,
        List<? extends IStreamResource> audioResources, List<? extends IStreamResource> videoResources,
        IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, JSONObject>> callback) {
        run("exchangeRemoteSDP", () -> callback.onSuccess(
            Pair.create(resources(join(audioResources, videoResources)), new JSONObject())));
    }

    /**
     * Pending tasks are dropped; the connection closes after the running one.
     */
    public void release() {
        queue.stop(connection::clear);
    }

    private void run(String name, Runnable step) {
        queue.offerTask(new PubSubTask(name) {
            @Override
            protected DataResult handleTask() {
                step.run();
                return null;
            }
        });
    }

    private static String uri(String roomId, String streamId, RCRTCMediaType mediaType) {
        return roomId + "/" + streamId + "_" + mediaType + "/" + PUBLISHES.incrementAndGet();
    }

    private static List<MediaResourceInfo> resources(List<? extends IStreamResource> streams) {
        List<MediaResourceInfo> resources = new ArrayList<>();
        for (IStreamResource stream : streams) {
            resources.add(new MediaResourceInfo(stream));
        }
        return resources;
    }

    @SafeVarargs
    private static List<IStreamResource> join(List<? extends IStreamResource>... lists) {
        List<IStreamResource> all = new ArrayList<>();
        for (List<? extends IStreamResource> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
