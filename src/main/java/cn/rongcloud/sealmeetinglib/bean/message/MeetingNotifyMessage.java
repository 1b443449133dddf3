/*
 * Custom IM message that carries a meeting notification as an integer action, an operator id and
 * an optional ResData payload wrapping one extra string. For the network it is serialized as UTF-8
 * JSON by encode and rebuilt by the byte-array constructor. For passing inside the process it is
 * flattened by writeToParcel and rebuilt by the Parcel constructor through CREATOR. The JSON form
 * also carries the sender user info and mention info, while the parcel form carries user info but
 * not mention info.
 */
package cn.rongcloud.sealmeetinglib.bean.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.rongcloud.common.util.log.SLog;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the object name that identifies this message type; IMClient.init registers the
 * class so the SDK can match incoming payloads to it.
 */
@MessageTag(value = "RCMT:MeetingNtfy", flag = 0)
public class MeetingNotifyMessage extends MessageContent {
    private static final String TAG = "JoinWhiteMessage";
    private int action;
    private String operatorId;
    private ResData data;

    public int getAction() {
        return action;
    }
    public void setAction(int action) {
        this.action = action;
    }
    public String getOperatorId() {
        return operatorId;
    }
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public ResData getData() {
        return data;
    }

    /**
     * Builds the "data" JSON object for encode. It returns null when no payload is set; otherwise
     * it returns an object holding "extra" only when that string is non-empty, so a payload with
     * an empty extra encodes as {}.
     */
    public JSONObject getDataInfo() {
        if (getData() != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(getData().getExtra())) {
                    jsonObj.put("extra", getData().getExtra());
                }
            } catch (JSONException e) {
                RLog.e("MessageContent", "JSONException " + e.getMessage());
            }
            return jsonObj;
        }
        return null;
    }

    public void setData(ResData data) {
        this.data = data;
    }

    /**
     * Reverse of getDataInfo; optString gives an empty string for a missing key, so {} decodes to
     * a ResData whose extra is empty.
     */
    public ResData parseJsonToWhiteData(JSONObject jsonObject) {
        String extra = jsonObject.optString("extra");
        if (extra != null) {
            return new ResData(extra);
        }
        return null;
    }

    public static final Creator<MeetingNotifyMessage> CREATOR = new Creator<MeetingNotifyMessage>() {
        @Override
        public MeetingNotifyMessage createFromParcel(Parcel source) {
            return new MeetingNotifyMessage(source);
        }

        /**
         * new 出类的数组，size为数组大小
         */
        @Override
        public MeetingNotifyMessage[] newArray(int size) {
            return new MeetingNotifyMessage[size];
        }
    };

    /**
     * Decodes the payload produced by encode. Each key is read only if present, so absent keys
     * keep their defaults: action 0, operatorId null and data null. Null bytes leave every field
     * at its default. Example: {"action":3,"operatorId":"u1","data":{"extra":"x"}} gives action 3,
     * operatorId u1 and a ResData with extra x.
     */
    public MeetingNotifyMessage(byte[] data) {
        if (data == null) {
            SLog.e(TAG, "Create a whiteboard custom message data is null ");
            return;
        }

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            SLog.i("jsonStr", jsonStr);
        } catch (UnsupportedEncodingException e1) {
            SLog.e(TAG, "Create a whiteboard custom message UnsupportedEncodingException ", e1);
        }

        if (jsonStr == null) {
            SLog.e(TAG, "Create a whiteboard custom message jsonStr is null ");
            return;
        }

        // A JSONException stops parsing at the failing key but keeps the fields already set; for
        // example, a non-object "data" still leaves action and operatorId filled.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

            if (jsonObj.has("action")) {
                setAction(jsonObj.getInt("action"));
                SLog.e(TAG, String.valueOf(jsonObj.getInt("action")));
            }

            if (jsonObj.has("operatorId")) {
                setOperatorId(jsonObj.getString("operatorId"));
                SLog.e(TAG, jsonObj.getString("operatorId"));
            }

            if (jsonObj.has("data")) {
                setData(parseJsonToWhiteData(jsonObj.getJSONObject("data")));
                SLog.e(TAG, jsonObj.getString("data"));
            }


        } catch (JSONException e) {
            SLog.e(TAG, "Create a whiteboard custom message JSONException byte[] data " + e.getMessage());
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: action, operatorId, data,
     * user info. Changing one side without the other misaligns every later field.
     */
    public MeetingNotifyMessage(Parcel source) {
        setAction(source.readInt());
        setOperatorId(source.readString());
        setData(ParcelUtils.readFromParcel(source, ResData.class));
        setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
    }

    /**
     * Writes "action" every time, even when it is 0, but writes "operatorId" only when it is
     * non-empty and "data" only when a payload is set. It returns null only if UTF-8 encoding
     * fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (getJSONUserInfo() != null) {//UserInfo
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (getJsonMentionInfo() != null) {//mentionedInfo
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }

            SLog.e(TAG, "action " + action);
            jsonObj.put("action", action);
            if (!TextUtils.isEmpty(operatorId)) {
                jsonObj.put("operatorId", operatorId);
                SLog.e(TAG, "operatorId " + operatorId);
            }

            if (getDataInfo() != null) {
                jsonObj.putOpt("data", getDataInfo());
                SLog.e(TAG, "data " + getData().getClass().getSimpleName());
            } else {
                SLog.e(TAG, "data null");
            }

        } catch (JSONException e) {
            SLog.e(TAG, "Create a whiteboard custom message JSONException encode " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            SLog.e(TAG, "Create a whiteboard custom message UnsupportedEncodingException ", e);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getAction());
        dest.writeString(getOperatorId());
        ParcelUtils.writeToParcel(dest, getData());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Payload holder with a single string. getExtra turns null into an empty string, and
     * writeToParcel writes that value, so a null extra comes back as empty after parceling.
     */
    public static class ResData implements Parcelable {
        private String extra;

        protected ResData(Parcel in) {
            setExtra(ParcelUtils.readFromParcel(in));
        }

        public ResData() {
        }

        public String getExtra() {
            return extra == null ? "" : extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public ResData(String extra) {
            this.extra = extra;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeToParcel(dest, getExtra());
        }


        public static final Creator<ResData> CREATOR = new Creator<ResData>() {
            @Override
            public ResData createFromParcel(Parcel in) {
                return new ResData(in);
            }

            @Override
            public ResData[] newArray(int size) {
                return new ResData[size];
            }
        };
    }
}
