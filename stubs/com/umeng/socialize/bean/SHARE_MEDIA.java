// Stand-in for the Umeng share SDK's platform list (only the platform the app shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Package of the platform's own app on the device.
     */
    public String getAppPackage() {
        return appPackage;
    }
}
