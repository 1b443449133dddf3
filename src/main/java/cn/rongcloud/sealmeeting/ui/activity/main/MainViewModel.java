/*
 * Holds the home screen's data. Each request method fetches from MeetingModel or VersionModel and
 * copies the NetResult's data into one of four LiveData fields that MainActivity observes. The
 * model's LiveData is watched with observeForever, so results are forwarded even without a
 * lifecycle owner. They are sent on with postValue, which delivers on the main thread. A null data
 * value is forwarded unchanged, and the activity's observers skip it.
 */
package cn.rongcloud.sealmeeting.ui.activity.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.sealmeeting.bean.repo.AppVersionRepo;
import cn.rongcloud.sealmeeting.bean.repo.ConfigurationRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.net.model.VersionModel;

import java.util.List;

public class MainViewModel extends ViewModel {
    private MeetingModel meetingModel;
    private VersionModel versionModel;
    /**
     * The history and configuration holders are created in the constructor. The version and
     * meeting-info holders are created lazily by whichever of their getter or setter runs first,
     * so either call order works.
     */
    private MutableLiveData<List<MeetingHistoryRepo>> mainHistoryLiveData;
    private MutableLiveData<AppVersionRepo> versionRepoMutableLiveData;
    private MutableLiveData<ConfigurationRepo> mainConfigurationLiveData;
    private MutableLiveData<MeetingInfoRepo> meetingInfoLiveData;

    public MainViewModel(MeetingModel meetingModel, VersionModel versionModel) {
        this.meetingModel = meetingModel;
        this.versionModel = versionModel;
        this.mainHistoryLiveData = new MutableLiveData<>();
        this.mainConfigurationLiveData = new MutableLiveData<>();
    }


    /**
     * Each call adds a new forever observer on the model's result; repos.getData() may be null and
     * is passed on as is.
     */
    public void getHistory() {
        meetingModel.getHistory().observeForever(new Observer<NetResult<List<MeetingHistoryRepo>>>() {
            @Override
            public void onChanged(NetResult<List<MeetingHistoryRepo>> repos) {
                setMainHistoryLiveData(repos.getData());
            }
        });
    }

    public void getConfiguration() {
        meetingModel.getConfiguration().observeForever(new Observer<NetResult<ConfigurationRepo>>() {
            @Override
            public void onChanged(NetResult<ConfigurationRepo> configurationRepoNetResult) {
                setMainConfigurationLiveData(configurationRepoNetResult.getData());
            }
        });
    }

    public void requestMeetingInfo(String meetingNumber) {
        // Answers for every meeting number land in the same LiveData, so the activity's single
        // observer always sees the latest one.
        meetingModel.meetingInfo(meetingNumber).observeForever(new Observer<NetResult<MeetingInfoRepo>>() {
            @Override
            public void onChanged(NetResult<MeetingInfoRepo> meetingInfoRepoNetResult) {
                setMeetingInfoLiveData(meetingInfoRepoNetResult.getData());
            }
        });
    }

    public void checkVersion() {
        versionModel.checkVersion().observeForever(new Observer<NetResult<AppVersionRepo>>() {
            @Override
            public void onChanged(NetResult<AppVersionRepo> appVersionRepoNetResult) {
                setAppVersionLiveData(appVersionRepoNetResult.getData());
            }
        });

    }

    public MutableLiveData<AppVersionRepo> getAppVersionLiveData() {
        if (versionRepoMutableLiveData == null) {
            versionRepoMutableLiveData = new MutableLiveData<>();
        }
        return versionRepoMutableLiveData;
    }

    public void setAppVersionLiveData(AppVersionRepo appVersionRepo) {
        if (versionRepoMutableLiveData == null) {
            versionRepoMutableLiveData = new MutableLiveData<>();
        }
        // postValue may be called from any thread. If several values are posted before the main
        // thread dispatches, observers see only the last one.
        versionRepoMutableLiveData.postValue(appVersionRepo);
    }


    public MutableLiveData<List<MeetingHistoryRepo>> getMainHistoryLiveData() {
        return mainHistoryLiveData;
    }

    public void setMainHistoryLiveData(List<MeetingHistoryRepo> list) {
        // Unlike the lazy holders, this field is set in the constructor, so it is never null here.
        this.mainHistoryLiveData.postValue(list);
    }

    public MutableLiveData<ConfigurationRepo> getConfigurationLiveData() {
        return mainConfigurationLiveData;
    }

    public void setMainConfigurationLiveData(ConfigurationRepo configurationRepo) {
        this.mainConfigurationLiveData.postValue(configurationRepo);
    }

    public MutableLiveData<MeetingInfoRepo> getMeetingInfoLiveData() {
        if (meetingInfoLiveData == null) {
            meetingInfoLiveData = new MutableLiveData<>();
        }
        return meetingInfoLiveData;
    }

    public void setMeetingInfoLiveData(MeetingInfoRepo meetingInfoRepo) {
        if (meetingInfoLiveData == null) {
            meetingInfoLiveData = new MutableLiveData<>();
        }
        meetingInfoLiveData.postValue(meetingInfoRepo);
    }
}
