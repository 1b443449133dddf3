/*
 * Wraps the social share SDK behind a lazily created singleton. init stores a fallback icon
 * resource and registers app keys for three platforms, and toShare builds and launches a share of
 * either a web link or an image. setActivityResult forwards activity results back to the SDK so
 * its callbacks fire. Share outcomes go through a private adapter that shows a toast and then
 * forwards to the caller's optional ShareListener.
 */
package cn.rongcloud.seal.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {
    private int defaultIconRes;

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and Java
     * class initialization makes that creation thread-safe.
     */
    private static class ShareManagerHelper {
        private static ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return ShareManagerHelper.INSTANCE;
    }

    private ShareManager() {

    }

    public void init(int iconRes){
        this.defaultIconRes = iconRes;
        configPlatforms();
    }

    /**
     * Read each time configPlatforms runs, so values assigned after init take effect only if
     * configPlatforms is called again.
     */
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";
    public static String SINA_APP_ID = "YOUR_SINA_APP_ID";
    public static String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * 你需要将你的微信，QQ，微博应用配置在这
     */
    public void configPlatforms() {
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APP_ID, SINA_APP_SECRET, "");
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
    }

    /**
     * 检测是否安装
     */
    public boolean  isInstall(Activity activity, SHARE_MEDIA shareMedia) {
        UMShareAPI shareAPI = UMShareAPI.get(activity.getApplicationContext());
        return shareAPI.isInstall(activity, shareMedia);
    }

    public void toShare(Activity context, SHARE_MEDIA share_media, String title, String filePath, int appIcon, String description, String imgUrl, ShareListener listener) {
        try {
            ShareAction shareAction = new ShareAction(context);

            // A non-empty imgUrl wins: it is shared as a web link with title, description and
            // appIcon as thumbnail, and filePath is ignored.
            if (imgUrl != null && !imgUrl.isEmpty()) {
                UMWeb umWeb = new UMWeb(imgUrl);
                umWeb.setTitle(title);
                umWeb.setDescription(description);
                umWeb.setThumb(new UMImage(context, appIcon));
                shareAction.withMedia(umWeb);
            } else {
                // A non-empty filePath is used first, else appIcon if non-zero, else
                // defaultIconRes if non-zero; when all are empty or zero no media is attached and
                // only text is shared. For example, filePath null, appIcon 0 and defaultIconRes
                // set by init gives the default icon.
                UMImage image = null;
                if (TextUtils.isEmpty(filePath)) {
                    if (appIcon == 0) {
                        if (defaultIconRes != 0) {
                            image = new UMImage(context, defaultIconRes);
                        }
                    } else {
                        image = new UMImage(context, appIcon);
                    }
                } else {
                    image = new UMImage(context, filePath);
                }

                if (image != null) {
                    image.setThumb(image);
                    shareAction.withMedia(image);
                }
            }
            Log.d("TAG", "toShare: " + title);
            // A null or empty title falls back to fixed text, while the subject still receives the
            // raw title.
            if (!TextUtils.isEmpty(title)) {
                shareAction.withText(title);
            } else {
                shareAction.withText("我的分享");
            }
            shareAction.withSubject(title);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(new ShareResultListener(context, listener));
            shareAction.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在onActivityResult()方法中调用  setActivityResult()，使得回调成功。
     */
    public void setActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity.getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    public interface ShareListener {
        void onStart(SHARE_MEDIA share_media);
        void onResult(SHARE_MEDIA share_media);
        void onError(SHARE_MEDIA share_media);
        void onCancel(SHARE_MEDIA share_media);
    }

    /**
     * A non-static inner class that holds the Activity given to toShare so that it can show
     * toasts.
     */
    private class ShareResultListener implements UMShareListener {

        private Context context;
        private ShareListener listener;

        ShareResultListener(Context context, ShareListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("TAG_Share", "onStart: 分享开始");
            if (listener != null) {
                listener.onStart(share_media);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onResult(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error whose message is exactly "not install" returns early, with no toast and no
            // onError for the listener.
            if (t != null && t.getMessage() != null &&  t.getMessage().equals("not install")) {
                return;
            }
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onError(platform);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onCancel(platform);
            }
        }
    }

}
