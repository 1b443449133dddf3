/*
 * Carries one host operation on a member as IM message content, using the same three paths as the
 * device control message. JSON bytes come in through the byte[] constructor and go out through
 * encode(); Parcel copies go through the Parcel constructor and writeToParcel. The action is
 * stored as a plain int holding an OperationType code, and nothing here converts it back to the
 * enum.
 */
package cn.rongcloud.sealmeetinglib.bean.message;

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
 * A host's operation on a member, sent by the server to every member of the meeting, the operator
 * included. Wire JSON: {"action":int (OperationType code), "operatorId":"...", "targetId":"...",
 * "user":{...}?}.
 */
@MessageTag(value = "RCMT:MemberOpt", flag = 0)
public class OperationMemberMessage extends MessageContent {
    private static final String TAG = "OperationMemberMessage";
    /**
     * Compare this with OperationType.getCode(); for example, 2 is TRANSFER_HOST, and 0 means the
     * key was absent.
     */
    private int action;
    private String operatorId;
    private String targetId;

    /**
     * These codes are the wire values of action. They start at 1, which leaves 0 for a missing
     * action.
     */
    public enum OperationType {
        KICKED(1),
        TRANSFER_HOST(2),
        TRANSFER_SET_SPEAKER(3),
        TRANSFER_UNSET_SPEAKER(4);

        private final int code;

        OperationType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public int getAction() {
        return action;
    }

    public String getOperatorId() {
        return operatorId;
    }

    /**
     * The member operated on: kicked, new host, or speaker set or unset.
     */
    public String getTargetId() {
        return targetId;
    }

    public static final Creator<OperationMemberMessage> CREATOR = new Creator<OperationMemberMessage>() {
        @Override
        public OperationMemberMessage createFromParcel(Parcel source) {
            return new OperationMemberMessage(source);
        }

        @Override
        public OperationMemberMessage[] newArray(int size) {
            return new OperationMemberMessage[size];
        }
    };

    /**
     * Decodes the wire payload; absent keys keep their defaults, malformed JSON is logged.
     */
    public OperationMemberMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A user key that is not an object throws here, leaving action and both ids unset.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            action = jsonObj.optInt("action");
            // Missing ids decode as null, because of the null fallback.
            operatorId = jsonObj.optString("operatorId", null);
            targetId = jsonObj.optString("targetId", null);
        } catch (JSONException e) {
            // Malformed JSON is only logged; the object is still built, with whatever fields were
            // read before the failure.
            SLog.e(TAG, "Create a member operation message JSONException " + e.getMessage());
        }
    }

    public OperationMemberMessage(Parcel source) {
        // Reads in the same order as writeToParcel, so the two must change together.
        action = source.readInt();
        operatorId = source.readString();
        targetId = source.readString();
        setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt leaves user out when there is none.
            jsonObj.putOpt("user", getJSONUserInfo());
            jsonObj.put("action", action);
            // Empty ids are left out, so after a round trip they come back as null.
            if (!TextUtils.isEmpty(operatorId)) {
                jsonObj.put("operatorId", operatorId);
            }
            if (!TextUtils.isEmpty(targetId)) {
                jsonObj.put("targetId", targetId);
            }
        } catch (JSONException e) {
            SLog.e(TAG, "Create a member operation message JSONException encode " + e.getMessage());
        }
        // Returned even if a put failed, holding the keys written up to that point.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order mirrors the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(operatorId);
        dest.writeString(targetId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
