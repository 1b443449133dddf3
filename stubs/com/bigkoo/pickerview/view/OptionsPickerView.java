// Stand-in for the Android-PickerView options picker: a bottom dialog with up to three wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final View root;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final String[] labels;
    private final OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener selectListener, String[] labels) {
        this.selectListener = selectListener;
        this.labels = labels;
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < 3; i++) {
            // The wheels are looked up by name, as the library's own ids are not in this package.
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
            wheels[i] = root.findViewById(id);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        if (customListener != null) {
            customListener.customLayout(root);
        }
        // This stub always shows the picker in a Dialog, whereas the library by default attaches
        // it to the activity's window and uses a dialog only when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<T> options) {
        setNPicker(options, null, null);
    }

    /**
     * Independent wheels; a null list hides its wheel.
     */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheels[i];
            wheel.setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
            if (lists[i] == null) {
                continue;
            }
            String[] items = new String[lists[i].size()];
            for (int k = 0; k < items.length; k++) {
                items[k] = lists[i].get(k) + labels[i];
            }
            // The old texts go first, so that a shorter or longer list fits the new range.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(items.length - 1);
            wheel.setDisplayedValues(items);
            wheel.setWrapSelectorWheel(false);
        }
    }

    public void setSelectOptions(int option1) {
        // The value is applied at once and NumberPicker clamps it to the current range, so a
        // choice made before setNPicker is lost; the library keeps it and applies it once the
        // lists are set.
        wheels[0].setValue(option1);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        wheels[1].setValue(option2);
        wheels[2].setValue(option3);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reports the selected index of each wheel (0 for a hidden one).
     */
    public void returnData() {
        selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), root);
    }
}
