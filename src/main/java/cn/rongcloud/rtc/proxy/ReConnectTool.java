/*
 * Rebuilds a user's published resource state on the signal server after a reconnect.
 * sendSourceMessage either publishes the given remote list outright or first compares it with the
 * local streams. When they differ, it calls republish, which sends one request that unpublishes
 * every local stream that has a URI and publishes the remote list. Both paths serialise the full
 * remote list with parsePublishData as the "uris" total content and send it through
 * SignalManager.syncRTCSetUserResource, returning that call's DataResult.
 */
package cn.rongcloud.rtc.proxy;

import android.text.TextUtils;

import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ResourceTools;
import cn.rongcloud.rtc.webrtc.IStreamResource;

import io.rong.imlib.model.RTCStatusDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReConnectTool {
    private static final String TAG = "ReConnectTool";
    public static final String NEED_MODIFY_RESOURCE = "need_modify_Resource";
    public static final String NEED_PUBLISH = "need_Publish";
    public static final String NEED_UNPUBLISH = "need_unPublish";


    public static DataResult sendSourceMessage(String roomId, boolean isOnlyPub,
                                               List<MediaResourceInfo> remoteMediaInfos,
                                               List<? extends IStreamResource> localResources) {
        if (isOnlyPub) {
            return sendpublishResourceMessage(roomId, remoteMediaInfos);
        } else {
            // A count mismatch alone forces a republish: for example, 2 remote infos against 1
            // local stream gives true before any URI is compared.
            boolean unSame = remoteMediaInfos.size() != localResources.size();
            // Only a pair that matches on media type and tag but has a different URI marks a
            // change, and the labelled break leaves both loops at the first such pair. Pairs whose
            // type or tag differ never mark a change.
            outter:
            for (MediaResourceInfo remotePublish : remoteMediaInfos) {
                for (IStreamResource localStream : localResources) {
                    String mediaResourceUri = remotePublish.getUri();
                    String localMediaResourceUri = localStream.getUri();
                    if (localStream.getMediaType() == remotePublish.getType() &&
                            TextUtils.equals(localStream.getTag(), remotePublish.getTag()) &&
                            !mediaResourceUri.equals(localMediaResourceUri)) {
                        FinLog.e(TAG, "mediaResourceUri      : " + mediaResourceUri);
                        FinLog.e(TAG, "localMediaResourceUri : " + localMediaResourceUri);
                        unSame = true;
                        break outter;
                    }
                }
            }

            FinLog.i(TAG, "need unpublish : " + unSame);
            if (unSame) {
                return republish(roomId, remoteMediaInfos, localResources);
            } else {
                // The lists agree, so no request is sent and an empty result is returned.
                return DataResult.create().getResult();
            }
        }
    }

    /**
     * Returns the JSON array text of each info's getJsonObject. A null list gives the empty string
     * and an empty list gives "[]".
     */
    private static String parsePublishData(List<MediaResourceInfo> allPublishInfos) {
        String publish = "";
        if (allPublishInfos != null) {
            JSONArray tmpPublish = new JSONArray();
            for (MediaResourceInfo info : allPublishInfos) {
                tmpPublish.put(info.getJsonObject());
            }
            publish = tmpPublish.toString();
        }
        return publish;
    }

    public static DataResult sendpublishResourceMessage(String room,
                                                        List<MediaResourceInfo> remoteList) {
        String publish = parsePublishData(remoteList);
        FinLog.d(TAG, "sendpublishResourceMessage()-> publish : " + publish);
        // The whole list goes under "uris" as the total content, while pubReqs lists the URIs
        // being published under "RCRTC:PublishResource".
        RTCStatusDate[] uris = { ResourceTools.getStatusDate("uris", publish)};
        RTCStatusDate[] pubReqs = {ResourceTools.getStatusDate("RCRTC:PublishResource", ResourceTools.getURIS(remoteList, true, ""))};// 要发布的数据
        return SignalManager.getInstance().syncRTCSetUserResource(room, uris,
                "RCRTC:TotalContentResources", pubReqs);
    }

    private static DataResult republish(String roomId,
                                        List<MediaResourceInfo> allPublishInfos,
                                        List<? extends IStreamResource> publishStreams) {
        FinLog.d(TAG, "republish");
        List<MediaResourceInfo> unPublishResources = new ArrayList<>();
        // Only local streams that have a non-empty URI are listed for unpublishing.
        for (IStreamResource stream : publishStreams) {
            if (!TextUtils.isEmpty(stream.getUri())) {
                unPublishResources.add(new MediaResourceInfo(stream));
            }
        }

        String publish = parsePublishData(allPublishInfos);
        FinLog.d(TAG, "republish->totalContent: " + publish);
        RTCStatusDate[] uris = { ResourceTools.getStatusDate("uris", publish)};
        // The unpublish entry for the local streams comes first and the publish entry for the
        // remote list second; both travel in the one syncRTCSetUserResource call.
        RTCStatusDate[] pubReqs = {ResourceTools.getStatusDate("RCRTC:UnpublishResource", ResourceTools.getURIS(unPublishResources, true, "")),
                ResourceTools.getStatusDate("RCRTC:PublishResource", ResourceTools.getURIS(allPublishInfos, true, ""))};
        return SignalManager.getInstance().syncRTCSetUserResource(roomId, uris,
                "RCRTC:TotalContentResources", pubReqs);
    }

}
