// Stand-in for the Android-PickerView hook that hands the custom picker layout to the app.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
