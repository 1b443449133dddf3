/*
 * Each callback gets the member, the ImageView of the tapped button and the member's current flag.
 * A handler can therefore choose the opposite action and change that icon directly, without
 * finding the row again.
 */
package cn.rongcloud.sealmeeting.common.listener;

import android.widget.ImageView;

import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

/**
 * Pin, mic and camera buttons of a member row. Each flag is the member's current state: pinned,
 * mic on, camera on.
 */
public interface OnMeetingControlListener {
    void onClickSetTop(MeetingRoomUserInfo meetingRoomUserInfo, ImageView imageTop, boolean publishTop);

    void onClickSpeak(MeetingRoomUserInfo meetingRoomUserInfo, ImageView audioStatus, boolean speakStatus);

    void onClickCamera(MeetingRoomUserInfo meetingRoomUserInfo, ImageView videoStatus, boolean cameraStatus);
}
