/*
 * Declares the typed view handles and the two bindable variables for activity_setting, and leaves
 * the setters to a subclass such as ActivitySettingBindingImpl. Every static inflate and bind
 * helper passes R.layout.activity_setting to ViewDataBinding and casts the result, so callers get
 * this abstract type whichever layout variant was inflated. The constructor only stores views that
 * its subclass has already taken out of the inflated tree.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_setting (portrait and landscape). The profile row, the resolution row and the log-out button call settingJumpEvent.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    /**
     * Each handle is final and is set once by the constructor from the slot its subclass found for
     * that view. The names follow the view ids as they stand.
     */
    @NonNull
    public final android.widget.LinearLayout otherSettingMeeting;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingCloseMic;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingCloseVideo;
    @NonNull
    public final android.widget.TextView settingCurrentResolution;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar settingCustomBar;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingExclusiveCheckPwd;
    @NonNull
    public final android.widget.EditText settingExclusiveEditPwd;
    @NonNull
    public final android.widget.TextView settingExclusiveNember;
    @NonNull
    public final android.widget.TextView settingId;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingLockMeeting;
    @NonNull
    public final android.widget.LinearLayout settingMeetingGong;
    @NonNull
    public final android.widget.LinearLayout settingMeetingManager;
    @NonNull
    public final android.widget.TextView settingName;
    @NonNull
    public final android.widget.Button settingOutLogin;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.RoundImageView settingUserImg;
    /**
     * The subclass's click listeners read this field at click time instead of copying it, so
     * replacing it takes effect on the next click.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent mSettingJumpEvent;
    /**
     * Exposed to the screen through getSettingViewModel; no view of this layout reads it.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel mSettingViewModel;


    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track;
     * ActivitySettingBindingImpl passes 0.
     */
    protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout otherSettingMeeting
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingCloseMic
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingCloseVideo
        , android.widget.TextView settingCurrentResolution
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar settingCustomBar
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingExclusiveCheckPwd
        , android.widget.EditText settingExclusiveEditPwd
        , android.widget.TextView settingExclusiveNember
        , android.widget.TextView settingId
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton settingLockMeeting
        , android.widget.LinearLayout settingMeetingGong
        , android.widget.LinearLayout settingMeetingManager
        , android.widget.TextView settingName
        , android.widget.Button settingOutLogin
        , cn.rongcloud.sealmeeting.ui.widget.RoundImageView settingUserImg
    ) {
        // Arguments are stored by position. A subclass that swaps two of the same type, such as
        // two ListItemSwitchButtons, would bind the wrong view with no error.
        super(_bindingComponent, _root, _localFieldCount);
        this.otherSettingMeeting = otherSettingMeeting;
        this.settingCloseMic = settingCloseMic;
        this.settingCloseVideo = settingCloseVideo;
        this.settingCurrentResolution = settingCurrentResolution;
        this.settingCustomBar = settingCustomBar;
        this.settingExclusiveCheckPwd = settingExclusiveCheckPwd;
        this.settingExclusiveEditPwd = settingExclusiveEditPwd;
        this.settingExclusiveNember = settingExclusiveNember;
        this.settingId = settingId;
        this.settingLockMeeting = settingLockMeeting;
        this.settingMeetingGong = settingMeetingGong;
        this.settingMeetingManager = settingMeetingManager;
        this.settingName = settingName;
        this.settingOutLogin = settingOutLogin;
        this.settingUserImg = settingUserImg;
    }
    /**
     * Abstract so that the subclass can mark dirty bits and request a rebind as well as storing
     * the field.
     */
    public abstract void setSettingJumpEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent SettingJumpEvent);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity.JumpEvent getSettingJumpEvent() {
        return mSettingJumpEvent;
    }
    public abstract void setSettingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel SettingViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.setting.SettingViewModel getSettingViewModel() {
        return mSettingViewModel;
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return (ActivitySettingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_setting, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so no layout parameters are built for the root view, and the caller
        // must add it to a container itself.
        return (ActivitySettingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_setting, null, false, component);
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        // Use this for a view already inflated from activity_setting; it returns the binding for
        // that view.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from activity_setting.
        return (ActivitySettingBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_setting);
    }
}
