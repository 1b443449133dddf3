/*
 * Builds a full-width, vertically centred dialog for entering a new name, with cancel and confirm
 * buttons handled by this object's onClick. dialog() stores the context, input and dialog in
 * fields that the text watcher and onClick rely on, so it must be called before either runs.
 * Confirm hands the raw text to the CallClickSubmit callback, then closes the dialog.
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

public class UpdateNameDialog implements View.OnClickListener {
    private EditText inputText;
    private CallClickSubmit callClickSubmit;
    /**
     * Held so both buttons can cancel the dialog built in dialog().
     */
    private Dialog bottomDialog;
    private Context context;

    public interface CallClickSubmit {
        void onClickSubmit(String name);
    }

    public Dialog dialog(Context context) {
        this.context = context;
        // Uses the BottomDialog style, but the gravity is set to centre vertical below rather than
        // bottom.
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_update_name, null);
        inputText = view.findViewById(R.id.alert_update_name_input);
        Button cancel = view.findViewById(R.id.alert_update_name_cancel);
        Button submit = view.findViewById(R.id.alert_update_name_confirm);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        bottomDialog.setContentView(view);
        inputText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // After each edit the text turns the lighter color when empty and the darker one
                // otherwise.
                setEditViewColor(inputText, inputText.getText().toString().isEmpty());
            }
        });
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // Height follows the content while the width spans the screen.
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
            case R.id.alert_update_name_cancel:  // cancel
                bottomDialog.cancel();
                break;
            case R.id.alert_update_name_confirm:  //  submit
                try {
                    // The text is not trimmed or checked, so an empty name reaches the callback;
                    // callback errors show a generic error toast.
                    String name = inputText.getText().toString();
                    if (callClickSubmit != null) {
                        callClickSubmit.onClickSubmit(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.error);
                }
                // Runs after the try block, so the dialog closes even when the callback throws.
                bottomDialog.cancel();
                break;
        }
    }

    public void setCallClickSubmit(CallClickSubmit callClickSubmit) {
        this.callClickSubmit = callClickSubmit;
    }

}
