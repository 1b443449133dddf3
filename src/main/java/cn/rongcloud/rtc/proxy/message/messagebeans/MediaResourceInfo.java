/*
 * Describes one published media resource (tag, stream id, media type, URI, features and state) and
 * converts it between a Parcel, JSON and a local IStreamResource. getJsonObject writes the keys
 * tag, msid, mediaType, uri, features and state, the same keys the JSON constructor reads back.
 * ReConnectTool uses this JSON form to build its total content list. The media type is held as an
 * int and mapped to RCRTCMediaType only when read.
 */
package cn.rongcloud.rtc.proxy.message.messagebeans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.webrtc.IStreamResource;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaResourceInfo implements Parcelable {

    /**
     * The default tag for instances built without one; the JSON constructor falls back to the
     * empty string instead.
     */
    private String tag = "RongCloudRTC";
    private String streamId;
    /**
     * Holds the raw media-type value; getType converts it with RCRTCMediaType.getMediaType and
     * setType stores getValue.
     */
    private int type;
    private String uri;
    private String features;
    private RCRTCResourceState state = RCRTCResourceState.NORMAL;


    public static final Parcelable.Creator<MediaResourceInfo> CREATOR = new Parcelable.Creator<MediaResourceInfo>() {
        @Override
        public MediaResourceInfo createFromParcel(Parcel source) {
            return new MediaResourceInfo(source);
        }

        @Override
        public MediaResourceInfo[] newArray(int size) {
            return new MediaResourceInfo[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly: tag, streamId, type, uri, features, then
     * the state as an int.
     */
    protected MediaResourceInfo(Parcel in) {
        tag = in.readString();
        streamId = in.readString();
        type = in.readInt();
        uri = in.readString();
        features = in.readString();
        state = RCRTCResourceState.valueOf(in.readInt());
    }

    public MediaResourceInfo() {
    }

    public MediaResourceInfo(String tag, String streamId, int type, String uri, String features) {
        this.tag = tag;
        this.streamId = streamId;
        this.type = type;
        this.uri = uri;
        this.features = features;
    }

    /**
     * features is not copied from the stream, so it stays null and isSupportTiny returns false for
     * these instances.
     */
    public MediaResourceInfo(IStreamResource stream) {
        this.tag = stream.getTag();
        this.streamId = stream.getStreamId();
        this.type = stream.getMediaType().getValue();
        this.uri = stream.getUri();
        this.state = stream.getResourceState();
    }

    /**
     * A missing key leaves that field at its default. If a get call throws JSONException, the
     * fields read after it keep their defaults and the error is only printed.
     */
    public MediaResourceInfo(JSONObject jsonObject, String userId) {
        try {
            if (jsonObject.has("tag")) {
                this.tag = jsonObject.getString("tag");
            }else {
                this.tag = "";
            }
            if (jsonObject.has("msid")) {
                this.streamId = jsonObject.getString("msid");
            }
            try {
                // the tag of the user's own streams is the part of the stream id after the last '_'
                if (!TextUtils.isEmpty(userId) && streamId != null){
                    String internalTag = null;
                    // Example: userId "u1" with msid "u1_cam" gives tag "cam", and "u1cam" has no
                    // '_' so it gives "RongCloudRTC". An msid that does not contain the userId
                    // keeps the tag read from JSON. Any exception here is swallowed so the
                    // remaining fields are still read.
                    if (streamId.contains(userId)){
                        int index = streamId.lastIndexOf('_');
                        if (index != -1){
                            internalTag = streamId.substring(index + 1);
                        } else {
                            internalTag = "RongCloudRTC";
                        }
                    }
                    if (internalTag != null){
                        this.tag = internalTag;
                    }
                }
            } catch (Exception e){}

            if (jsonObject.has("mediaType")) {
                this.type = jsonObject.getInt("mediaType");
            }
            if (jsonObject.has("uri")) {
                this.uri = jsonObject.getString("uri");
            }
            if (jsonObject.has("features")) {
                this.features = jsonObject.getString("features");
            }
            if (jsonObject.has("state")) {
                this.state = RCRTCResourceState.valueOf(jsonObject.getInt("state"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(streamId);
        dest.writeInt(type);
        dest.writeString(uri);
        dest.writeString(features);
        dest.writeInt(state.getValue());
    }

    /**
     * putOpt skips null values, so a null streamId, uri or features leaves its key out rather than
     * writing a JSON null.
     */
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("tag", tag);
            json.putOpt("msid", streamId);
            json.putOpt("mediaType", type);
            json.putOpt("uri", uri);
            json.putOpt("features", features);
            json.putOpt("state", state.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public RCRTCMediaType getType() {
        return RCRTCMediaType.getMediaType(type);
    }

    public void setType(RCRTCMediaType type) {
        this.type = type.getValue();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * True only when features contains "simulcast"; null features gives false.
     */
    public boolean isSupportTiny() {
        return features != null && features.contains("simulcast");
    }

    public RCRTCResourceState getRCRTCResourceState() {
        return state;
    }

    public void setRCRTCResourceState(RCRTCResourceState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "MediaResourceInfo{" +
                "tag='" + tag + '\'' +
                ", streamId='" + streamId + '\'' +
                ", type=" + type +
                ", uri='" + uri + '\'' +
                ", features='" + features + '\'' +
                ", resourceState=" + state +
                '}';
    }
}
