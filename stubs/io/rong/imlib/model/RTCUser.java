// Stand-in for the IM SDK's RTC room member: a user id and the data (resources) that user set in the room.
package io.rong.imlib.model;

import java.util.HashMap;
import java.util.Map;

public class RTCUser {
    private final String userId;
    private final Map<String, String> data;

    public RTCUser(String userId, Map<String, String> data) {
        this.userId = userId;
        this.data = new HashMap<>(data);
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
