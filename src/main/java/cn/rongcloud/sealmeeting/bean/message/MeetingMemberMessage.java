/*
 * Converts a member notification between the JSON carried by the IM message and Android's Parcel
 * form. The byte-array constructor decodes the JSON, and encode() writes the same keys back. The
 * Parcel constructor and writeToParcel move type, targetId, targetName and then the sender's
 * UserInfo, in one fixed order that both must keep. A JSON error is only logged, so the object
 * keeps type 0 and null ids.
 */
package cn.rongcloud.sealmeeting.bean.message;

import android.os.Parcel;
import android.text.TextUtils;

import cn.rongcloud.common.util.log.SLog;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议成员通知，由服务器发给会议中的每个成员。type 1：targetId 的成员在会议中改名为 targetName。
 * JSON：{"type":int, "targetId":"...", "targetName":"...", "user":{...}?}
 */
@MessageTag(value = "SM:MeetingMember", flag = 0)
public class MeetingMemberMessage extends MessageContent {
    private static final String TAG = "MeetingMemberMessage";
    private int type;
    private String targetId;
    private String targetName;

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public static final Creator<MeetingMemberMessage> CREATOR = new Creator<MeetingMemberMessage>() {
        @Override
        public MeetingMemberMessage createFromParcel(Parcel source) {
            return new MeetingMemberMessage(source);
        }

        @Override
        public MeetingMemberMessage[] newArray(int size) {
            return new MeetingMemberMessage[size];
        }
    };

    /**
     * If "user" is present but is not an object, getJSONObject throws before type and the ids are
     * read, so all three keep their defaults. Missing keys give type 0 through optInt and null ids
     * through the null fallback.
     */
    public MeetingMemberMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            type = jsonObj.optInt("type");
            targetId = jsonObj.optString("targetId", null);
            targetName = jsonObj.optString("targetName", null);
        } catch (JSONException e) {
            SLog.e(TAG, "Create a meeting member message JSONException " + e.getMessage());
        }
    }

    /**
     * Reads in the exact order writeToParcel writes, so changing one side without the other shifts
     * every later value.
     */
    public MeetingMemberMessage(Parcel source) {
        type = source.readInt();
        targetId = source.readString();
        targetName = source.readString();
        setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt adds "user" only when getJSONUserInfo returns a non-null value.
            jsonObj.putOpt("user", getJSONUserInfo());
            jsonObj.put("type", type);
            // Null and empty ids are both left out. An empty targetId therefore encodes to no key
            // and decodes back as null, not as the empty string.
            if (!TextUtils.isEmpty(targetId)) {
                jsonObj.put("targetId", targetId);
            }
            if (!TextUtils.isEmpty(targetName)) {
                jsonObj.put("targetName", targetName);
            }
        } catch (JSONException e) {
            SLog.e(TAG, "Create a meeting member message JSONException encode " + e.getMessage());
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(targetId);
        dest.writeString(targetName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
