package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivitySettingBindingLandImpl extends ActivitySettingBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_custom_bar, 4);
        sViewsWithIds.put(R.id.setting_user_img, 5);
        sViewsWithIds.put(R.id.setting_name, 6);
        sViewsWithIds.put(R.id.setting_id, 7);
        sViewsWithIds.put(R.id.setting_meeting_manager, 8);
        sViewsWithIds.put(R.id.setting_close_mic, 9);
        sViewsWithIds.put(R.id.setting_close_video, 10);
        sViewsWithIds.put(R.id.setting_lock_meeting, 11);
        sViewsWithIds.put(R.id.setting_meeting_gong, 12);
        sViewsWithIds.put(R.id.setting_exclusive_nember, 13);
        sViewsWithIds.put(R.id.setting_exclusive_check_pwd, 14);
        sViewsWithIds.put(R.id.setting_exclusive_edit_pwd, 15);
        sViewsWithIds.put(R.id.other_setting_meeting, 16);
        sViewsWithIds.put(R.id.setting_current_resolution, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;

    public ActivitySettingBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[9]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[4]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[3]
            , (cn.rongcloud.sealmeeting.ui.widget.RoundImageView) bindings[5]
            );
        this.settingOutLogin.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        mCallback2 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 2);
        mCallback3 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setSettingJumpEvent((cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent) variable);
        }
        else if (12 == variableId) {
            setSettingViewModel((cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSettingJumpEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent SettingJumpEvent) {
        this.mSettingJumpEvent = SettingJumpEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setSettingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel SettingViewModel) {
        this.mSettingViewModel = SettingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.settingOutLogin.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent settingJumpEvent = mSettingJumpEvent;
                if ((settingJumpEvent) != (null)) {
                    settingJumpEvent.jumpInfoAction();
                }
                break;
            }
            case 2: {
                cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent settingJumpEvent = mSettingJumpEvent;
                if ((settingJumpEvent) != (null)) {
                    settingJumpEvent.setResolution();
                }
                break;
            }
            case 3: {
                cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent settingJumpEvent = mSettingJumpEvent;
                if ((settingJumpEvent) != (null)) {
                    settingJumpEvent.outLogin();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingJumpEvent
        flag 1 (0x2L): settingViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
