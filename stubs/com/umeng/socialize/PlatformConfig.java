// Stand-in for the Umeng share SDK's platform key settings.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the id is kept; this stub ignores the secrets, keys and redirect URL.
 */
public class PlatformConfig {
    /** App id set for each platform, by SHARE_MEDIA name. */
    static final Map<String, String> appIds = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        appIds.put("WEIXIN", appId);
    }

    public static void setQQZone(String appId, String appKey) {
        appIds.put("QQ", appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        appIds.put("SINA", appKey);
    }
}
