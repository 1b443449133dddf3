/*
 * Feeds every touch event of a view into a GestureDetector. Confirmed single taps and double taps
 * become callbacks on the given listener.
 */
package cn.rongcloud.sealmeeting.ui.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells single taps from double taps on a view; the view still gets its touches (scrolling a web
 * view goes on as before).
 */
public class GestureOnTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public interface OnClickListener {
        void onSingleClick();

        /**
         * Has an empty default, so listeners that only care about single taps need not implement
         * it.
         */
        default void onDoubleClick() {
        }
    }

    public GestureOnTouchListener(Context context, OnClickListener onClickListener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickListener.onSingleClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onClickListener.onDoubleClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value is ignored, because taps are reported through the callbacks
        // above.
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
