/*
 * Builds a full-width, vertically centred password input dialog and reports the typed text to a
 * CallClickSubmit callback when submit is tapped. dialog() stores the context and input field that
 * the text watcher and onClick use later, so it must be called first. Submit does not close the
 * dialog; the caller decides when to dismiss it.
 */
package cn.rongcloud.sealmeeting.ui.dialog.factory;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.common.adapter.TextWatcherAdapter;

public class JoinMeetingPasswordDialog implements View.OnClickListener {
    private EditText inputText;
    private CallClickSubmit callClickSubmit;

    /**
     * Kept from dialog() for resolving the input's text colors.
     */
    private Context context;

    public interface CallClickSubmit {
        void onClickSubmit(String password);
    }

    public Dialog dialog(Context context) {
        this.context = context;
        // Uses the BottomDialog style, but the window gravity is set to centre vertical below, not
        // bottom.
        Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_password, null);
        inputText = view.findViewById(R.id.alert_password_input);
        // The input is registered as well, but onClick handles only the submit id, so taps on the
        // field do nothing here.
        inputText.setOnClickListener(this);
        Button submit = view.findViewById(R.id.alert_password_submit);
        submit.setOnClickListener(this);
        bottomDialog.setContentView(view);

        inputText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit: an empty field gets the lighter color and any text gets
                // the darker one.
                setEditViewColor(inputText, inputText.getText().toString().isEmpty());
            }
        });

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.measure(0, 0);
        window.setAttributes(lp);
        return bottomDialog;
    }

    private void setEditViewColor(EditText editText, boolean isEmpty) {
        if (isEmpty) {
            editText.setTextColor(ContextCompat.getColor(context, R.color.color8F9CA3));
        } else {
            editText.setTextColor(ContextCompat.getColor(context, R.color.color2E3538));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_password_submit:  //  submit
                try {
                    // The raw text is passed, so an empty password reaches the callback unchanged;
                    // errors are caught and shown as a generic toast.
                    String password = inputText.getText().toString();
                    if (callClickSubmit != null) {
                        callClickSubmit.onClickSubmit(password);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.error);
                }
                break;
        }
    }

    public void setCallClickSubmit(CallClickSubmit callClickSubmit) {
        this.callClickSubmit = callClickSubmit;
    }

}
