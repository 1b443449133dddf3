/*
 * Checks the input for starting or joining a meeting, sends the join request and hands the
 * resulting JoinMeetingRepo to the page through one LiveData.
 */
package cn.rongcloud.sealmeeting.ui.activity.start;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

/**
 * 按会议号开始或加入会议（开始会议页与会议详情页共用）
 */
public class StartMeetingViewModel extends ViewModel {
    private MeetingModel meetingModel;
    // 加入的会议，失败时为 null
    private MutableLiveData<JoinMeetingRepo> joinMeetingMutableLiveData = new MutableLiveData<>();

    public StartMeetingViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    public MutableLiveData<JoinMeetingRepo> getJoinMeetingMutableLiveData() {
        return joinMeetingMutableLiveData;
    }

    /**
     * 名称或会议号为空时提示并返回 false，否则发出请求。需要密码时只有 Event.JoinMeetingNeedPasswordEvent，
     * 由页面带着密码再次加入
     */
    public boolean joinMeeting(String subject, String userName, String meetingNumber, String password) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(R.string.dialog_update_name_null);
            return false;
        }
        if (TextUtils.isEmpty(meetingNumber)) {
            ToastUtil.showToast(R.string.start_meeting_code_null);
            return false;
        }
        // 开启了个人会议密码时，用个人会议号开始的会议带上设置里的密码
        CacheManager cacheManager = CacheManager.getInstance();
        // Example: with the personal password switch on, a join to the user's own personal meeting
        // number with no password uses the cached exclusive password. Any other number, or a
        // password typed in, is sent unchanged.
        if (TextUtils.isEmpty(password) && cacheManager.getUserMeetingPwdStatus()
                && meetingNumber.equals(cacheManager.getUserPersonalMeetingNumber())) {
            password = cacheManager.getUserMeetingExclusivePwd();
        }
        meetingModel.joinMeeting(subject, userName, meetingNumber, password).observeForever(result -> {
            // A password-needed reply leaves the LiveData untouched, so the page does not treat it
            // as a failed join; every other code posts the data.
            if (result.getCode() != MeetingModel.CODE_PASSWORD_NEEDED) {
                joinMeetingMutableLiveData.postValue(result.getData());
            }
        });
        return true;
    }
}
