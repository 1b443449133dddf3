/*
 * Creates each screen's ViewModel with the request layer it needs. create compares classes for
 * exact equality, so a subclass of a listed ViewModel does not match any branch and falls through
 * to the exception. Each call builds a fresh MeetingModel, so ViewModels made by separate calls
 * never share one.
 */
package cn.rongcloud.sealmeeting.base.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.net.model.VersionModel;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel;
import cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel;
import cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel;

/**
 * 创建各页面的 ViewModel，并交给它们所需的请求层
 */
public class CommonViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Built before the class test, so it is created even when create ends in the exception.
        // Only MainViewModel also gets a VersionModel.
        MeetingModel meetingModel = new MeetingModel();
        ViewModel viewModel;
        if (modelClass == MainViewModel.class) {
            viewModel = new MainViewModel(meetingModel, new VersionModel());
        } else if (modelClass == DetailViewModel.class) {
            viewModel = new DetailViewModel(meetingModel);
        } else if (modelClass == OrderMeetingViewModel.class) {
            viewModel = new OrderMeetingViewModel(meetingModel);
        } else if (modelClass == LoginViewModel.class) {
            viewModel = new LoginViewModel(meetingModel);
        } else if (modelClass == StartMeetingViewModel.class) {
            viewModel = new StartMeetingViewModel(meetingModel);
        } else if (modelClass == CallMeetingViewModel.class) {
            viewModel = new CallMeetingViewModel(meetingModel);
        } else if (modelClass == MemberManagerViewModel.class) {
            viewModel = new MemberManagerViewModel(meetingModel);
        } else if (modelClass == SettingViewModel.class) {
            viewModel = new SettingViewModel(meetingModel);
        } else if (modelClass == InfoSetViewModel.class) {
            viewModel = new InfoSetViewModel(meetingModel);
        } else if (modelClass == WhiteViewModel.class) {
            viewModel = new WhiteViewModel(meetingModel);
        } else {
            // The message names the class, so a ViewModel with no branch shows up in the crash
            // message. Each new ViewModel needs its own branch above.
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
        // The cast is checked at run time and cannot fail here, because every branch built exactly
        // modelClass.
        return modelClass.cast(viewModel);
    }
}
