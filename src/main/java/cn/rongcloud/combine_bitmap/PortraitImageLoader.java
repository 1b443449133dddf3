/*
 * Builds a square placeholder portrait by drawing the joined names in white on a solid background.
 * The result is kept on disk, so a later call with the same key skips drawing. A single shared
 * instance comes from a lazily loaded holder class. Each call first looks the key up in
 * PortraitDiskLruCache, and only renders and saves the bitmap on a miss.
 */
package cn.rongcloud.combine_bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.rongcloud.combine_bitmap.cache.PortraitDiskLruCache;

import java.util.List;

/**
 * 默认头像：纯色底上居中画出给定的字符，经 PortraitDiskLruCache 缓存在磁盘
 */
public class PortraitImageLoader {
    private static final int SIZE = 200;
    private static final int BACKGROUND = Color.rgb(0x3A, 0x91, 0xF3);

    private static class PortraitImageLoaderHelper {
        /**
         * Created when getInstance first touches the holder class; class loading makes this happen
         * once.
         */
        private final static PortraitImageLoader INSTANCE = new PortraitImageLoader();
    }

    public static PortraitImageLoader getInstance() {
        return PortraitImageLoaderHelper.INSTANCE;
    }

    /**
     * @param cacheKey 磁盘缓存的键，为 null 时由字符生成
     * @param names    要画的字符，依次连在一起
     */
    public Bitmap getDefaultPortrait(Context context, String cacheKey, List<String> names) {
        String text = TextUtils.join("", names);
        // Without a cache key, the same joined text always yields the same key, so any two calls
        // whose names join to identical text reach the same disk entry.
        String key = cacheKey != null ? cacheKey : "portrait_" + Integer.toHexString(text.hashCode());
        PortraitDiskLruCache diskCache = PortraitDiskLruCache.getInstance();
        diskCache.initDiskLruCache(context);
        // A hit is returned as stored, so size, colour and text of a cached entry never change
        // after the first render.
        Bitmap bitmap = diskCache.getBitmapFromDisk(context, key);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Half the 200-pixel side, which gives a text size of 100 pixels.
        paint.setTextSize(SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centre alignment puts x at 100. For y, ascent is negative and descent positive, so
        // subtracting half their sum centres the glyph box: with ascent -90 and descent 20 the
        // baseline lands at 100 + 35 = 135.
        canvas.drawText(text, SIZE / 2f, SIZE / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        // Saved after drawing so the next call with this key takes the early return.
        diskCache.saveBitmapToDisk(context, key, bitmap);
        return bitmap;
    }
}
