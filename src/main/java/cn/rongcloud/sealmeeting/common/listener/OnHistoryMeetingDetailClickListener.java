/*
 * Both callbacks pass the pressed view and that row's MeetingHistoryRepo, so a handler needs no
 * lookup by position.
 */
package cn.rongcloud.sealmeeting.common.listener;

import android.view.View;

import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;

/**
 * A meeting of the history list was tapped or long-pressed.
 */
public interface OnHistoryMeetingDetailClickListener {
    void onClick(View view, MeetingHistoryRepo meetingHistoryRepo);

    void onLongClick(View view, MeetingHistoryRepo meetingHistoryRepo);
}
