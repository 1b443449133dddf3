/*
 * Inflates a fixed title-bar layout into itself and fills the centre text from the android:text
 * attribute. Setters wire the left view and the right image to caller callbacks. The right image
 * also serves as a picture slot: asking for it sets its visibility, and loading a bitmap through
 * GlideManager makes it visible before the load starts.
 */
package cn.rongcloud.sealmeeting.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.sealmeeting.R;

/**
 * Title bar of the screens: a back button on the left (shown once a click handler is set), the
 * title (android:text) in the centre and an image on the right (the user's portrait).
 */
public class CustomTitleBar extends RelativeLayout {
    private final TextView leftView;
    private final TextView centerText;
    private final ImageView rightImg;

    public interface CallLeftImgClick {
        void onClickLeftImg();
    }

    public interface CallRightImgClick {
        void onClickRightImg();
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because the findViewById calls below look up views from this
        // layout, and the final fields can only be set after it is attached.
        inflate(context, R.layout.custom_title_bar, this);
        leftView = findViewById(R.id.title_bar_left);
        centerText = findViewById(R.id.title_bar_center);
        rightImg = findViewById(R.id.title_bar_right);
        // Only android:text is requested, so index 0 of the single-entry array is that attribute;
        // the TypedArray is recycled as soon as the text is read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        centerText.setText(array.getText(0));
        array.recycle();
    }

    public void setCallLeftImgClick(CallLeftImgClick callLeftImgClick) {
        // The left view becomes visible only when a click callback is set.
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(v -> callLeftImgClick.onClickLeftImg());
    }

    public void setCallRightImgClick(CallRightImgClick callRightImgClick) {
        rightImg.setOnClickListener(v -> callRightImgClick.onClickRightImg());
    }

    /**
     * The right image, shown or hidden.
     */
    public ImageView getRightImg(boolean visible) {
        // Every call changes visibility as a side effect, so calling this with false hides the
        // image.
        rightImg.setVisibility(visible ? VISIBLE : GONE);
        return rightImg;
    }

    public void setRightImgUseGlide(Bitmap bitmap) {
        // getRightImg(true) both shows the image and supplies the target view for the circular
        // load.
        GlideManager.getInstance().loadCircleImg(bitmap, getRightImg(true));
    }

    public void showCenterText(String text) {
        centerText.setText(text);
    }
}
