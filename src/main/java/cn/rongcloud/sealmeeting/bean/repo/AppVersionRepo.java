/*
 * Holds one version-check reply: the newest version code, its release note, whether the upgrade is
 * forced and where to download it. Every field is read-only through a getter.
 */
package cn.rongcloud.sealmeeting.bean.repo;

/**
 * 版本检查结果
 */
public class AppVersionRepo {
    // 最新版本号，纯数字
    private String versionCode;
    private String releaseNote;
    private boolean forceUpgrade;
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
