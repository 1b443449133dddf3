/*
 * Sends the host's join-time mic and camera defaults for a meeting and reports the outcome as a
 * Boolean.
 */
package cn.rongcloud.sealmeeting.ui.activity.setting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

/**
 * 主持人设置成员入会时静音、关闭摄像头
 */
public class SettingViewModel extends ViewModel {
    private MeetingModel meetingModel;
    private MutableLiveData<Boolean> netStateDataResult = new MutableLiveData<>();

    public SettingViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    public MutableLiveData<Boolean> getNetStateDataResult() {
        return netStateDataResult;
    }

    public void meetingSetting(String meetingId, boolean joinCloseMic, boolean joinCloseCamera) {
        NetStateLiveData netStateLiveData = meetingModel.meetingSetting(meetingId, joinCloseMic, joinCloseCamera);
        // Posts the request's success flag each time its state LiveData emits; it must be called
        // on the main thread because of observeForever.
        netStateLiveData.getNetStateMutableLiveData().observeForever(code -> netStateDataResult.postValue(netStateLiveData.isSuccess()));
    }
}
