/*
 * Saves bitmaps as JPEG files and reads them back, through a lazily created singleton. The files
 * sit beside a DiskLruCache directory in cache storage. initDiskLruCache opens the LRU cache in
 * that directory. saveBitmapToDisk and getBitmapFromDisk use plain files whose path is the
 * directory path, an underscore and the cache key.
 */
package cn.rongcloud.combine_bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.rongcloud.combine_bitmap.R;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class PortraitDiskLruCache {

    private static final String TAG = PortraitDiskLruCache.class.getSimpleName();
    /**
     * Null until initDiskLruCache succeeds; that method also reopens it when it has been closed.
     */
    private DiskLruCache diskLruCache;

    //指定DiskLruCache缓存的最大大小为10MB
    private static final int MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Holder idiom: the single instance is built when this nested class is first loaded, on the
     * first getInstance call.
     */
    public static class PortraitDiskLruCacheHelper {
        private final static PortraitDiskLruCache CACHE_LOADER = new PortraitDiskLruCache();
    }

    public static PortraitDiskLruCache getInstance() {
        return PortraitDiskLruCacheHelper.CACHE_LOADER;
    }

    //获取DiskLruCache对象的缓存路径
    private static String getDiskCacheDir(Context context) {
        String cachePath;
        // External cache is used when storage is mounted or not removable. Otherwise a toast is
        // shown and internal cache is used. requireNonNull throws if getExternalCacheDir returns
        // null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = (Objects.requireNonNull(context.getExternalCacheDir())).getPath();
        } else {
            ToastUtil.showToast(R.string.sd_not_install);
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + "sealmeeting_disklrucache";
    }


    /**
     * 初始化
     */
    public void initDiskLruCache(Context context) {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            try {
                File cacheDir = new File(getDiskCacheDir(context));
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // App version 1, one value per entry, capped at 10 * 1024 * 1024 = 10485760 bytes;
                // an IOException leaves the field unchanged.
                diskLruCache = DiskLruCache.open(cacheDir, 1, 1, MAX_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存位图到磁盘
     */
    public void saveBitmapToDisk(Context context, String cacheKey, Bitmap bitmap) {
        // For key "abc" the file is <cache>/sealmeeting_disklrucache_abc, a sibling of the LRU
        // directory, not inside it.
        String path = getDiskCacheDir(context)+"_"+cacheKey;
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // 写入失败时删除文件
            try {
                if (file.exists()) {
                    // Removes a partly written file so a later read does not decode truncated
                    // data.
                    file.delete();
                }
            } catch (Exception ignore) {
            }
        } catch (Exception e) {
            SLog.e(TAG, "saveBitmap Exception :" + e.getMessage());
        }
        SLog.e("SealMeeting", "The path to the disk cache file is: " + file.getPath());
    }

    public Bitmap getBitmapFromDisk(Context context, String cacheKey) {
        String path = getDiskCacheDir(context)+"_"+cacheKey;
        Bitmap bitmap = null;
        File file = new File(path);
        try (FileInputStream fis = new FileInputStream(file)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and height, so a 200x200 file yields a 100x100 bitmap.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so the method
            // returns null.
            e.printStackTrace();
        }
        return bitmap;
    }
}
