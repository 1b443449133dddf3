/*
 * Only the double tap is abstract, so this is a functional interface. A lambda can implement it
 * and receives the tile's position and member.
 */
package cn.rongcloud.sealmeeting.common.listener;

import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

/**
 * Taps on a video tile. A single tap does nothing unless overridden.
 */
public interface OnVideoListClickListener {
    default void onClickVideoItem(int position) {
    }

    void onDoubleClickVideoItem(int position, MeetingRoomUserInfo meetingRoomUserInfo);
}
