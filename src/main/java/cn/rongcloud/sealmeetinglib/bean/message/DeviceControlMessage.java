/*
 * Carries a device control request or response as IM message content. The byte[] constructor
 * decodes it from the wire JSON, encode() writes it back, and the Parcel constructor and
 * writeToParcel copy the same fields for in-process passing. The action field decides how the
 * other fields read. ACTION_REQUEST means operatorId asked targetIds to apply operation to
 * deviceType; ACTION_RESPONSE means operatorId answered with accept. The attached user info
 * travels in both forms: under "user" in JSON and last in the Parcel.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device control, sent by the server into the meeting. A request asks targetIds (empty: everyone)
 * to open or close a device; a response carries one member's answer back to the requester.
 * Wire JSON: {"action":1|2, "operatorId":"...", "targetIds":["..."], "deviceType":"...",
 * "operation":"...", "accept":bool, "user":{...}?}; deviceType and operation are the values of
 * DeviceType.getType() and OperationType.getOperation().
 */
@MessageTag(value = "RCMT:DeviceCtrl", flag = 0)
public class DeviceControlMessage extends MessageContent {
    private static final String TAG = "DeviceControlMessage";
    /**
     * These are the values of the action field. Any other value, including 0 when the key is
     * absent, matches neither.
     */
    public static final int ACTION_REQUEST = 1;
    public static final int ACTION_RESPONSE = 2;
    private int action;
    private String operatorId;
    /**
     * Initialised empty and never reassigned, so it is not null; both decoders fill this list in
     * place.
     */
    private List<String> targetIds = new ArrayList<>();
    private String deviceType;
    private String operation;
    /**
     * Defaults to false, so a message without an accept key decodes as a refusal.
     */
    private boolean accept;

    public int getAction() {
        return action;
    }

    /**
     * The requester of a request, the member answering in a response.
     */
    public String getOperatorId() {
        return operatorId;
    }

    /**
     * Whom the message is for: the members asked (empty: everyone), or the requester answered.
     */
    public List<String> getTargetIds() {
        return targetIds;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOperation() {
        return operation;
    }

    public boolean isAccept() {
        return accept;
    }

    /**
     * Parcel readers use this to rebuild the message through the Parcel constructor.
     */
    public static final Creator<DeviceControlMessage> CREATOR = new Creator<DeviceControlMessage>() {
        @Override
        public DeviceControlMessage createFromParcel(Parcel source) {
            return new DeviceControlMessage(source);
        }

        @Override
        public DeviceControlMessage[] newArray(int size) {
            return new DeviceControlMessage[size];
        }
    };

    /**
     * Decodes the wire payload; absent keys keep their defaults, malformed JSON is logged.
     */
    public DeviceControlMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // The user key is optional. If it is present but not an object, getJSONObject throws,
            // and every field after it keeps its default.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            // optInt yields 0 when action is missing or not a number, so such a message is neither
            // a request nor a response.
            action = jsonObj.optInt("action");
            // Passing null as the fallback keeps a missing key as null rather than an empty
            // string.
            operatorId = jsonObj.optString("operatorId", null);
            JSONArray ids = jsonObj.optJSONArray("targetIds");
            // A missing targetIds key leaves the list empty; otherwise each entry is appended in
            // array order.
            for (int i = 0; ids != null && i < ids.length(); i++) {
                targetIds.add(ids.getString(i));
            }
            deviceType = jsonObj.optString("deviceType", null);
            operation = jsonObj.optString("operation", null);
            accept = jsonObj.optBoolean("accept");
        } catch (JSONException e) {
            // On malformed JSON, the fields parsed so far are kept and the rest stay at their
            // defaults. No exception reaches the caller.
            SLog.e(TAG, "Create a device control message JSONException " + e.getMessage());
        }
    }

    public DeviceControlMessage(Parcel source) {
        // Reads in exactly the order writeToParcel writes. Changing one side without the other
        // shifts every later field.
        action = source.readInt();
        operatorId = source.readString();
        source.readStringList(targetIds);
        deviceType = source.readString();
        operation = source.readString();
        // The boolean travels as an int, with 1 meaning true.
        accept = source.readInt() == 1;
        setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so user, deviceType and operation are left out when unset
            // rather than written as null.
            jsonObj.putOpt("user", getJSONUserInfo());
            jsonObj.put("action", action);
            // operatorId is written only when non-empty, so an empty id decodes back as null.
            if (!TextUtils.isEmpty(operatorId)) {
                jsonObj.put("operatorId", operatorId);
            }
            // targetIds is written even when empty, as [], because the list is never null.
            jsonObj.put("targetIds", new JSONArray(targetIds));
            jsonObj.putOpt("deviceType", deviceType);
            jsonObj.putOpt("operation", operation);
            jsonObj.put("accept", accept);
        } catch (JSONException e) {
            SLog.e(TAG, "Create a device control message JSONException encode " + e.getMessage());
        }
        // Even after a JSONException, this returns the bytes of whatever keys were put so far.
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
        dest.writeStringList(targetIds);
        dest.writeString(deviceType);
        dest.writeString(operation);
        dest.writeInt(accept ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
