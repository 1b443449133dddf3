/*
 * Holds the name and portrait chosen on the info screen and submits them through
 * MeetingModel.updateUserInfo. The screen writes the name LiveData and the portrait Uri, calls
 * submitInfo, then reads the success flag and the portrait back after the answer.
 */
package cn.rongcloud.sealmeeting.ui.activity.info;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

/**
 * 设置用户名与头像
 */
public class InfoSetViewModel extends ViewModel {
    private MeetingModel meetingModel;
    // 输入的用户名，由界面写入
    private MutableLiveData<String> infoSetNameChangeLiveData = new MutableLiveData<>();
    // 提交结果：成功为 true
    private MutableLiveData<Boolean> submitInfoLiveData = new MutableLiveData<>();
    // 新选的头像，未选时为 null
    private Uri portraitUri;

    public InfoSetViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    public MutableLiveData<String> getInfoSetNameChangeLiveData() {
        return infoSetNameChangeLiveData;
    }

    public MutableLiveData<Boolean> getSubmitInfoLiveData() {
        return submitInfoLiveData;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    /**
     * 提交用户名（和新头像），成功后缓存到 CacheManager
     */
    public void submitInfo(String name) {
        // A blank name never reaches the network, and the name sent is trimmed, so "  ab " goes
        // out as "ab".
        if (name == null || name.trim().isEmpty()) {
            ToastUtil.showToast(R.string.dialog_update_name_null);
            return;
        }
        // The portrait goes as its string form, or null when none was picked. Success means the
        // answer carried a UserRepo, and the cache is updated before observers are told.
        meetingModel.updateUserInfo(name.trim(), portraitUri == null ? null : portraitUri.toString()).observeForever(result -> {
            UserRepo userRepo = result.getData();
            if (userRepo != null) {
                CacheManager.getInstance().cacheUserName(userRepo.getUserName());
                CacheManager.getInstance().cacheUserPortrait(userRepo.getPortrait());
            }
            submitInfoLiveData.setValue(userRepo != null);
        });
    }
}
