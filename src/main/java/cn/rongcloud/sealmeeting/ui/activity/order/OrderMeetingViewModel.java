/*
 * Validates the scheduling form and submits it through MeetingModel, publishing the result in
 * scheduleLiveData for the activity to observe. orderMeeting checks the fields in a fixed order
 * and stops at the first failure with a toast. The times it sends are the start and end millis
 * cached in CacheManager; the startTime and endTime strings are only checked for being empty.
 */
package cn.rongcloud.sealmeeting.ui.activity.order;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.repo.ScheduleRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

public class OrderMeetingViewModel extends ViewModel {
    private MeetingModel meetingModel;
    private MutableLiveData<ScheduleRepo> scheduleLiveData;
    /**
     * Marker that OrderEventValue.getMeetingPwd returns for a password that is too short;
     * orderMeeting compares against it.
     */
    private final String PASSWORDERROR = "error";

    public OrderMeetingViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
        scheduleLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<ScheduleRepo> getScheduleLiveData() {
        return scheduleLiveData;
    }

    public void setScheduleLiveData(ScheduleRepo scheduleRepo) {
        // postValue lets the network callback publish from any thread.
        scheduleLiveData.postValue(scheduleRepo);
    }

    public String getPASSWORDERROR(){
        return PASSWORDERROR;
    }

    public void orderMeeting(String meetingTitle, String startTime, String endTime, String selfMeetingCode, String pwd, boolean enableLive){
        if (TextUtils.isEmpty(meetingTitle)){
            ToastUtil.showToast(R.string.order_meeting_title_null);
            return;
        }
        if (TextUtils.isEmpty(startTime)){
            ToastUtil.showToast(R.string.order_meeting_start_null);
            return;
        }
        if (TextUtils.isEmpty(endTime)){
            ToastUtil.showToast(R.string.order_meeting_sustain_null);
            return;
        }
        // The start and end come from the cache the activity fills. An end of 0, as reset in the
        // activity's onCreate, fails this check.
        if (CacheManager.getInstance().getMeetingStartTime() > CacheManager.getInstance().getMeetingEndTime()) {
            ToastUtil.showToast(R.string.order_meeting_sustain_error);
            return;
        }
        if (pwd.equals(PASSWORDERROR)) {
            ToastUtil.showToast(R.string.order_meeting_pwd_format_error);
            return;
        }
        // The result's data, null or not, is forwarded unchanged; the activity treats null as a
        // failure.
        meetingModel.scheduleMeeting(meetingTitle, CacheManager.getInstance().getMeetingStartTime(), CacheManager.getInstance().getMeetingEndTime(), selfMeetingCode, pwd,enableLive).observeForever(new Observer<NetResult<ScheduleRepo>>() {
            @Override
            public void onChanged(NetResult<ScheduleRepo> scheduleRepoNetResult) {
                setScheduleLiveData(scheduleRepoNetResult.getData());
            }
        });

    }

}
