// Stand-in for the IM kit's chat input bar: a text field and a send button that report to an ExtensionClickListenerAdapter.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.adapter.ExtensionClickListenerAdapter;
import io.rong.imlib.model.Conversation;

/** The bar sends nothing itself: the listener's onSendToggleClick does, and the field is emptied. */
public class RongExtension extends LinearLayout {
    private final EditText editText;
    private ExtensionClickListenerAdapter listener = new ExtensionClickListenerAdapter();

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        addView(send);
        editText.setOnClickListener(v -> listener.onEditTextClick(editText));
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            editText.setText("");
            listener.onSendToggleClick(v, text);
        });
    }

    /** The conversation the typed text is for; a new one starts with an empty field. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        // Here type and targetId are not kept; the SDK's bar binds its input to that conversation.
        editText.setText("");
    }

    public void setExtensionClickListener(ExtensionClickListenerAdapter listener) {
        this.listener = listener;
    }

    /** Closes what the bar has open: the field gives up its focus. */
    public void collapseExtension() {
        // Here only the focus is cleared; the SDK's bar also hides the soft keyboard and its open
        // panels.
        editText.clearFocus();
    }
}
