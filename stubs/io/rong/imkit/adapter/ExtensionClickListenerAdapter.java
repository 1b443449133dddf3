// Stand-in for the IM kit's input bar listener: what the bar reports, each a no-op to override.
package io.rong.imkit.adapter;

import android.view.View;
import android.widget.EditText;

public class ExtensionClickListenerAdapter {
    /** The send button, with the text that was typed. */
    public void onSendToggleClick(View v, String text) {
    }

    public void onEditTextClick(EditText editText) {
    }

    public void onSimpleToggleClick(boolean isShowInputMode) {
    }
}
