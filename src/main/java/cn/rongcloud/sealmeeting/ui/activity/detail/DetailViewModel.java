/*
 * Connects MeetingModel requests to two MutableLiveData fields the detail screen observes: the
 * requested users' info and a delete-success flag. Each request method observes the model's
 * LiveData with observeForever, then copies the outcome into the matching field. The activity
 * reads the fields through the getters and reacts in its own lifecycle-bound observers.
 */
package cn.rongcloud.sealmeeting.ui.activity.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.net.NetStateLiveData;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

import java.util.List;

public class DetailViewModel extends ViewModel {

  private MeetingModel meetingModel;
  private MutableLiveData<List<MeetingUserInfoRepo>> listMutableLiveData =
      new MutableLiveData<>();
  /**
   * Created lazily by both the getter and the setter, so either may run first.
   */
  private MutableLiveData<Boolean> deleteMeetingMutableLiveData;

  public DetailViewModel(MeetingModel meetingModel) {
    this.meetingModel = meetingModel;
  }

  public MutableLiveData<List<MeetingUserInfoRepo>> getListMutableLiveData() {
    return listMutableLiveData;
  }

  public MutableLiveData<Boolean> getDeleteMeetingMutableLiveData() {
    if (deleteMeetingMutableLiveData == null) {
      deleteMeetingMutableLiveData = new MutableLiveData<>();
    }
    return deleteMeetingMutableLiveData;
  }

  /**
   * postValue lets the result be set from any thread; observers receive it on the main thread.
   */
  public void setDeleteMeetingMutableLiveData(Boolean deleteMeetingMutableLiveData) {
    if (this.deleteMeetingMutableLiveData == null) {
      this.deleteMeetingMutableLiveData = new MutableLiveData<>();
    }
    this.deleteMeetingMutableLiveData.postValue(deleteMeetingMutableLiveData);
  }

  /**
   * 根据用户 id 获取用户信息
   *
   * @param meetingId 会议 id
   * @param userIds 用户 id 列表
   */
  public void meetingUserInfo(String meetingId, List<String> userIds) {
    LiveData<NetResult<List<MeetingUserInfoRepo>>> liveData = meetingModel.meetingUserInfo(meetingId, userIds);
    liveData.observeForever(new Observer<NetResult<List<MeetingUserInfoRepo>>>() {
      @Override
      public void onChanged(NetResult<List<MeetingUserInfoRepo>> meetingUserInfoNetResult) {
        // Passes getData() through unchanged, including null. The activity treats null or empty as
        // a deleted meeting.
        listMutableLiveData.setValue(meetingUserInfoNetResult.getData());
      }
    });
  }

  /**
   * 删除会议
   */
  public void deleteMeeting(String meetingId) {
    // An empty id shows an error toast and sends no request.
    if (meetingId.isEmpty()) {
      ToastUtil.showToast(R.string.error);
      return;
    }
    NetStateLiveData netStateLiveData = meetingModel.deleteMeeting(meetingId);
    netStateLiveData.getNetStateMutableLiveData().observeForever(new Observer<Integer>() {
      @Override
      public void onChanged(Integer integer) {
        // Every state change posts isSuccess(), so the activity gets one Boolean per change and
        // finishes on true.
        setDeleteMeetingMutableLiveData(netStateLiveData.isSuccess());
      }
    });
  }
}
