/*
 * Singleton map from userId to user info that keeps each member on at most one list page. Pages
 * add members as they show them and release them when destroyed. containsTargetUser tells whether
 * a user is already placed on a page.
 */
package cn.rongcloud.sealmeeting.base;

import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 记录已在列表页显示的成员，同一个成员只显示在一页上
 */
public class RoomFragmentMemberManager {
    /**
     * Keyed by userId, so a second add with the same id replaces the entry and does not duplicate
     * it.
     */
    private final HashMap<String, MeetingRoomUserInfo> userInfoMap = new HashMap<>(16);

    private RoomFragmentMemberManager() {
    }

    private static class RoomFragmentMemberManagerHelper {
        private static final RoomFragmentMemberManager INSTANCE = new RoomFragmentMemberManager();
    }

    public static RoomFragmentMemberManager getInstance() {
        return RoomFragmentMemberManagerHelper.INSTANCE;
    }

    public void init() {
        userInfoMap.clear();
    }

    public void unInit() {
        userInfoMap.clear();
    }

    public boolean containsTargetUser(String userId) {
        return userInfoMap.containsKey(userId);
    }

    public void addUserInfoToMap(MeetingRoomUserInfo userInfo) {
        // The userId read here is the key that containsTargetUser and clearMeetingList look up
        // later.
        userInfoMap.put(userInfo.getUserId(), userInfo);
    }

    // 页面销毁时放开该页的成员
    public void clearMeetingList(List<MeetingRoomUserInfo> userInfoList) {
        for (MeetingRoomUserInfo userInfo : userInfoList) {
            userInfoMap.remove(userInfo.getUserId());
        }
    }
}
