/*
 * Singleton that holds the meeting's member list; every caller gets the same list object from
 * getUserInfoList.
 */
package cn.rongcloud.sealmeeting.base;

import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议中全部成员的列表，会议页面与其他页面共用同一个列表对象
 */
public class MeetingRoomMemberManager {
    private List<MeetingRoomUserInfo> userInfoList = new ArrayList<>();

    private MeetingRoomMemberManager() {
    }

    private static class MeetingRoomMemberManagerHelper {
        private static final MeetingRoomMemberManager INSTANCE = new MeetingRoomMemberManager();
    }

    public static MeetingRoomMemberManager getInstance() {
        return MeetingRoomMemberManagerHelper.INSTANCE;
    }

    // 进入会议时使用新的列表
    public void init() {
        // Replaces the list instead of clearing it, so a reference fetched before init still
        // points at the old list. unInit, in contrast, empties the current list in place.
        userInfoList = new ArrayList<>();
    }

    public void unInit() {
        userInfoList.clear();
    }

    public List<MeetingRoomUserInfo> getUserInfoList() {
        return userInfoList;
    }
}
