/*
 * Builds a horizontal row in code: a label that takes all free width, followed by a Switch.
 * Checked state and both kinds of listener are passed straight through to that switch.
 */
package cn.rongcloud.sealmeeting.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: its label (android:text) and a switch.
 */
public class ListItemSwitchButton extends LinearLayout {
    private final Switch switchButton;

    public ListItemSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView label = new TextView(context);
        // Only android:text is requested, so index 0 is that attribute; recycling right after the
        // read releases the TypedArray.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(array.getText(0));
        array.recycle();
        // Width 0 with weight 1 makes the label fill the remaining width, which pushes the switch
        // to the right end.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchButton = new Switch(context);
        addView(switchButton);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    /**
     * This listener fires on every state change, including setChecked calls from code. The click
     * listener, by contrast, fires only on user taps.
     */
    public void setSwitchButtonChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    /**
     * Runs after the switch has turned, so the listener reads the new state.
     */
    public void setSwitchButtonClickListener(View.OnClickListener listener) {
        switchButton.setOnClickListener(listener);
    }
}
