/*
 * Asks the server, through MeetingModel, for a new whiteboard room and publishes the result in
 * createWhiteLiveData, which WhiteActivity observes.
 */
package cn.rongcloud.sealmeeting.ui.activity.white;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.sealmeeting.bean.custom.ResourceBean;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;

/**
 * 白板：向应用服务器申请新白板房间
 */
public class WhiteViewModel extends ViewModel {
    private MeetingModel meetingModel;
    // 新白板的房间 uuid 与 token，申请失败时为 null
    private MutableLiveData<ResourceBean.ResourceContent> createWhiteLiveData = new MutableLiveData<>();

    public WhiteViewModel(MeetingModel meetingModel) {
        this.meetingModel = meetingModel;
    }

    public MutableLiveData<ResourceBean.ResourceContent> getCreateWhiteLiveData() {
        return createWhiteLiveData;
    }

    public void createWhite(String meetingId) {
        // Each call adds a permanent observer to the model's result and forwards getData() of
        // every result it receives.
        meetingModel.createWhiteBoard(meetingId).observeForever(result -> createWhiteLiveData.setValue(result.getData()));
    }
}
