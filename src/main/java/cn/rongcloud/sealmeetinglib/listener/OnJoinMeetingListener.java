/*
 * Called on the main thread in order: control info first, then the IM and RTC successes in either
 * order as each join completes. Otherwise a single onError arrives instead.
 */
package cn.rongcloud.sealmeetinglib.listener;

import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;

/**
 * joinMeeting 的结果：先是会议控制信息，再是 IM 聊天室与 RTC 房间各一次成功；任何一步失败或超时只报一次 onError，之后不再回调
 */
public interface OnJoinMeetingListener {

    void onSuccess(MeetingControlInfoRepo meetingControlInfoRepo);

    /**
     * @param roomId 加入的聊天室 id（即会议 id）
     */
    void onIMSuccess(String roomId);

    void onRTCSuccess(RCRTCRoom room);

    void onError(int code, String msg);
}
