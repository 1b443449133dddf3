/*
 * Lets the user set a display name and portrait and submit them. The typed name flows through a
 * TextWatcher into the name LiveData of InfoSetViewModel, and a picked image is stored on the view
 * model and previewed. The submit result comes back on getSubmitInfoLiveData. On success a newly
 * picked portrait is cached and broadcast, then the screen either closes or opens MainActivity,
 * with or without the link data, depending on the flags read from the intent bundle.
 */
package cn.rongcloud.sealmeeting.ui.activity.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.common.adapter.TextWatcherAdapter;
import cn.rongcloud.sealmeeting.databinding.ActivityUserInfoBinding;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置用户名与头像。从启动页或登录页进入时提交后进入主界面（带上链接数据），从设置页进入时提交后关闭
 */
public class InfoSetActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallLeftImgClick {
    /**
     * This request code ties the gallery result in onActivityResult to the picker started here.
     */
    private static final int REQUEST_CODE_PORTRAIT = 1;
    private ActivityUserInfoBinding dataInfoBinding;
    private InfoSetViewModel infoSetViewModel;
    /**
     * Defaults to true, so a missing bundle or key behaves like the splash entry and leads to
     * MainActivity.
     */
    private boolean isFromSplash = true;
    /**
     * When true, a successful submit passes schemeDataString to MainActivity instead of making a
     * plain jump.
     */
    private boolean jumpMainRequestMeetingInfo = false;
    private String schemeDataString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataInfoBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        infoSetViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(InfoSetViewModel.class);
        dataInfoBinding.setInfoViewModel(infoSetViewModel);
        dataInfoBinding.setLifecycleOwner(this);
        dataInfoBinding.infoCustomTitle.setCallLeftImgClick(this);
        dataInfoBinding.infoVersion.setText(String.format(getString(R.string.login_version), "v2.0.1"));

        // 设置页传 isFromSplash=false；启动页传 true，登录页不传，两者提交后都进入主界面
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            isFromSplash = bundle.getBoolean("isFromSplash", true);
            jumpMainRequestMeetingInfo = bundle.getBoolean("is_jump_main_request_meeting_info", false);
            schemeDataString = bundle.getString("schemeDataString");
        }

        initListener();
        // 监听添加后再填入缓存的用户名，使它也进入 LiveData
        dataInfoBinding.infoEditName.setText(CacheManager.getInstance().getUserName());
        // Shows the cached portrait. The view model's portraitUri stays null until the user picks
        // a new image, so an unchanged portrait is not resubmitted.
        GlideManager.getInstance().loadCircleImg(Uri.parse(CacheManager.getInstance().getUserPortrait()), dataInfoBinding.infoImg);
    }

    private void initListener() {
        dataInfoBinding.infoEditName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty name changes the edit field's color through setEditViewColor, and every
                // change is pushed into the view model.
                setEditViewColor(dataInfoBinding.infoEditName, s.toString().isEmpty());
                infoSetViewModel.getInfoSetNameChangeLiveData().setValue(s.toString());
            }
        });
        // 头像及其两个编辑图标都打开图片选择
        View.OnClickListener choosePortrait = v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PORTRAIT);
        };
        dataInfoBinding.infoImg.setOnClickListener(choosePortrait);
        dataInfoBinding.infoEditImg.setOnClickListener(choosePortrait);
        dataInfoBinding.infoImgEdit.setOnClickListener(choosePortrait);

        infoSetViewModel.getSubmitInfoLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // submitInfo only ever sets true or false here, so the unboxing never meets null.
                if (!success) {
                    showToast(R.string.operation_failed);
                    return;
                }
                Uri portraitUri = infoSetViewModel.getPortraitUri();
                if (portraitUri != null) {
                    // Only a newly picked image is cached and announced; an unchanged portrait
                    // sends no event.
                    CacheManager.getInstance().cacheOffLineUri(portraitUri);
                    EventBus.getDefault().post(new Event.ThumbUriEvent(portraitUri));
                }
                // When opened from settings, the screen just closes. Otherwise MainActivity opens,
                // carrying the link data when jumpMainRequestMeetingInfo is set.
                if (!isFromSplash) {
                    finish();
                } else if (jumpMainRequestMeetingInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("schemeDataString", schemeDataString);
                    bundle.putBoolean("isHttp", false);
                    jumpActionAndSetData(MainActivity.class, true, bundle);
                } else {
                    jumpActionAndFinish(MainActivity.class);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a Uri, leaves the previous choice untouched.
        if (requestCode == REQUEST_CODE_PORTRAIT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            infoSetViewModel.setPortraitUri(data.getData());
            GlideManager.getInstance().loadCircleImg(data.getData(), dataInfoBinding.infoImg);
        }
    }

    @Override
    public void onClickLeftImg() {
        finish();
    }
}
