/*
 * Forwards visibility changes of this RelativeLayout to one optional listener. The listener is
 * told only when the new value differs from the current one.
 */
package cn.rongcloud.sealmeeting.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Top bar of the call screen; tells its listener each time it is shown or hidden.
 */
public class CustomMeetingTopView extends RelativeLayout {
    /**
     * Holds a single listener that each setter call replaces; while it is null, changes are
     * applied but not reported.
     */
    private OnTopViewVisibleChangeListener onTopViewVisibleChangeListener;

    public interface OnTopViewVisibleChangeListener {
        void onChange(int visibility);
    }

    public CustomMeetingTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTopViewVisibleChangeListener(OnTopViewVisibleChangeListener listener) {
        this.onTopViewVisibleChangeListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The comparison has to run before super.setVisibility, because afterwards getVisibility
        // already returns the new value and changed would always be false. For example, VISIBLE to
        // VISIBLE reports nothing, and VISIBLE to GONE reports GONE.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && onTopViewVisibleChangeListener != null) {
            onTopViewVisibleChangeListener.onChange(visibility);
        }
    }
}
