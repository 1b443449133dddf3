/*
 * Fetches the latest app version through its own MeetingService instance.
 */
package cn.rongcloud.sealmeeting.net.model;

import androidx.lifecycle.LiveData;

import cn.rongcloud.common.net.client.HttpClient;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.sealmeeting.bean.repo.AppVersionRepo;
import cn.rongcloud.sealmeeting.net.service.MeetingService;

/**
 * 版本检查
 */
public class VersionModel {
    private final MeetingService service;

    public VersionModel() {
        service = HttpClient.getInstance().createService(MeetingService.class);
    }

    // 服务器上的最新版本，versionCode 为纯数字
    public LiveData<NetResult<AppVersionRepo>> checkVersion() {
        // Reuses MeetingModel.request, so the reply also posts a ResultCodeSendEvent and a failure
        // comes back as code -1.
        return MeetingModel.request(service.checkVersion());
    }
}
