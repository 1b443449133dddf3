/*
 * Turns a user's published resources into the string values the signalling stores, and wraps a key
 * and value as an RTCStatusDate entry. getURIS walks the list once, building both a JSON array and
 * a comma-joined uri string, then returns whichever one json selects.
 */
package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import io.rong.imlib.model.RTCStatusDate;

import java.util.List;

import org.json.JSONArray;

/**
 * Builds the entries of a user's resource data as the signalling server stores them.
 */
public class ResourceTools {

    /**
     * Both arguments go to RTCStatusDate unchanged, with no null or format check.
     */
    public static RTCStatusDate getStatusDate(String key, String value) {
        return new RTCStatusDate(key, value);
    }

    /**
     * The resources as a JSON array of their JSON objects, or, without json, their uris joined by ','.
     * An empty list gives emptyValue.
     */
    public static String getURIS(List<MediaResourceInfo> resources, boolean json, String emptyValue) {
        if (resources == null || resources.isEmpty()) {
            return emptyValue;
        }
        JSONArray array = new JSONArray();
        StringBuilder uris = new StringBuilder();
        for (MediaResourceInfo info : resources) {
            array.put(info.getJsonObject());
            // The separator goes before every uri except the first, so uris a and b give "a,b".
            uris.append(uris.length() == 0 ? "" : ",").append(info.getUri());
        }
        return json ? array.toString() : uris.toString();
    }
}
