// Stand-in for the Umeng share SDK's image: the stand-in shares text, so images are only accepted.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String filePath) {
    }

    public void setThumb(UMImage thumb) {
    }
}
