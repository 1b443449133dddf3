/*
 * Shows the bundled user agreement page from the app's assets in a WebView under a title bar whose
 * left button closes the screen.
 */
package cn.rongcloud.sealmeeting.ui.activity.web;

import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.databinding.ActivityWebViewBinding;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;

/**
 * 用户协议
 */
public class WebViewActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallLeftImgClick {
    public static final String AGREEMENT_URL = "file:///android_asset/agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebViewBinding dataWebBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        // CustomTitleBar calls onClickLeftImg on this activity, which registers itself here as the
        // left-image listener.
        dataWebBinding.webViewTitle.setCallLeftImgClick(this);
        // 网页应用需要 JavaScript；协议内的链接仍在本页打开
        dataWebBinding.webView.getSettings().setJavaScriptEnabled(true);
        dataWebBinding.webView.setWebViewClient(new WebViewClient());
        dataWebBinding.webView.loadUrl(AGREEMENT_URL);
    }

    @Override
    public void onClickLeftImg() {
        // Apart from the system back key, this is the only way the screen closes.
        finish();
    }
}
