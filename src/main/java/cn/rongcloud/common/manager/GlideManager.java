/*
 * Loads images into ImageViews with a circular crop through Glide, using a context that init
 * stores once. Null or empty string and Uri sources are ignored. When there is no network, the Uri
 * overload shows the offline URI cached by CacheManager instead.
 */
package cn.rongcloud.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.rongcloud.common.util.SystemUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载管理器
 */
public class GlideManager {

    /**
     * Set by init; every load passes it to Glide.with, and with the Application from startup the
     * requests follow the application lifecycle rather than an activity's.
     */
    private Context mContext;

    private static class GlideManagerHelper {
        private final static GlideManager INSTANCE = new GlideManager();
    }

    private GlideManager() {

    }

    public static GlideManager getInstance() {
        return GlideManagerHelper.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 圆形加载图片
     */
    public void loadCircleImg(Bitmap bitmap, ImageView imageView) {
        Glide.with(mContext).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    /**
     * 圆形加载图片
     */
    public void loadCircleImg(String imgUrl, ImageView imageView) {
        // A null or empty URL returns without touching the view, so the view keeps whatever image
        // it already had.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            Glide.with(mContext).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }
    }

    /**
     * 圆形加载图片
     *
     * @param url               图片地址
     * @param placeholderResId 占位图
     * @param errorResid        加载失败图
     * @param imageView         ImageView
     */
    public void loadCircleImg(String url, @DrawableRes int placeholderResId, @DrawableRes int errorResid, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The placeholder shows while loading and the error drawable shows if the load fails; a
        // null or empty URL returns before either is applied.
        Glide.with(mContext).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(placeholderResId).error(errorResid).into(imageView);
    }

    /**
     * 圆形加载图片Uri
     */
    public void loadCircleImg(Uri uri, ImageView imageView) {
        if (uri != null && !uri.toString().isEmpty()) {
            if (SystemUtil.isNetworkConnected(mContext)) {
                Glide.with(mContext).load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
            } else {
                // 无网络时使用本地缓存的Uri
                String offlineUri = CacheManager.getInstance().getOffLineUri();
                // Nothing is shown when no offline URI was cached, because getOffLineUri then
                // returns "".
                if (offlineUri.isEmpty()) {
                    return;
                }
                // Set directly on the view, bypassing Glide and the circle crop, and shown
                // whatever Uri was passed in.
                imageView.setImageURI(Uri.parse(offlineUri));
            }

        }
    }
}
