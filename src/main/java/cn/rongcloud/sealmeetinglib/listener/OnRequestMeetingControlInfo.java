/*
 * Receives, on the main thread, the control info or an error from the same fetch joinMeeting makes
 * first.
 */
package cn.rongcloud.sealmeetinglib.listener;

import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;

/**
 * requestMeetingControlInfo 的结果
 */
public interface OnRequestMeetingControlInfo {

    void onSuccess(MeetingControlInfoRepo meetingControlInfoRepo);

    void onError(int code, String msg);
}
