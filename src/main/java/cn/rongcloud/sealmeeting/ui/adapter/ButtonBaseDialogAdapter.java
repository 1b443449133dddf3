/*
 * A plain ArrayAdapter of strings: each label fills one row of the given item layout, with no
 * extra behaviour.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row a label for the list of a bottom sheet; the item layout's root is the label's TextView.
 */
public class ButtonBaseDialogAdapter extends ArrayAdapter<String> {

    public ButtonBaseDialogAdapter(Context context, int itemLayoutRes, String[] items) {
        super(context, itemLayoutRes, items);
    }
}
