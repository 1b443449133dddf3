// Stand-in for the IM SDK's message content base: encodes to bytes, parcels, and carries user and mention info.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subclass carries @MessageTag and a public (byte[]) constructor, through which receivers decode
 * what encode() wrote. The mention info travels as its JSON.
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    /**
     * Here the mention info is kept as JSON; the SDK's MessageContent holds a MentionedInfo
     * object, which its parseJsonToMentionInfo builds from the JSON.
     */
    private JSONObject mentionedInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String portrait = json.optString("portrait", null);
        return new UserInfo(json.optString("id"), json.optString("name", null), portrait == null ? null : Uri.parse(portrait));
    }

    public JSONObject getJsonMentionInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(JSONObject mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public JSONObject parseJsonToMentionInfo(JSONObject json) {
        return json;
    }
}
