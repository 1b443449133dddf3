/*
 * Holds typed references to eight views of the activity_user_info layout plus one bindable
 * InfoSetViewModel, and offers static ways to build the binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads end in
 * ViewDataBinding.bind with the same id. Overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent(). Subclasses supply setInfoViewModel and the dirty-flag
 * handling that decides when views are refreshed.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar infoCustomTitle;
    @NonNull
    public final android.widget.ImageView infoEditImg;
    @NonNull
    public final android.widget.EditText infoEditName;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.RoundImageView infoImg;
    @NonNull
    public final android.widget.ImageView infoImgEdit;
    @NonNull
    public final android.widget.Button infoSubmit;
    @NonNull
    public final android.widget.TextView infoTitle;
    @NonNull
    public final android.widget.TextView infoVersion;
    @Bindable
    protected InfoSetViewModel mInfoViewModel;


    protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar infoCustomTitle
        , android.widget.ImageView infoEditImg
        , android.widget.EditText infoEditName
        , cn.rongcloud.sealmeeting.ui.widget.RoundImageView infoImg
        , android.widget.ImageView infoImgEdit
        , android.widget.Button infoSubmit
        , android.widget.TextView infoTitle
        , android.widget.TextView infoVersion
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks;
        // each view parameter arrives already cast from the subclass's mapped array.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters are stored in declaration order. Two ImageViews and two TextViews share a
        // type, so a swapped argument would still compile but put the wrong view in a field.
        this.infoCustomTitle = infoCustomTitle;
        this.infoEditImg = infoEditImg;
        this.infoEditName = infoEditName;
        this.infoImg = infoImg;
        this.infoImgEdit = infoImgEdit;
        this.infoSubmit = infoSubmit;
        this.infoTitle = infoTitle;
        this.infoVersion = infoVersion;
    }
    public abstract void setInfoViewModel(@Nullable InfoSetViewModel infoViewModel);
    @Nullable
    public InfoSetViewModel getInfoViewModel() {
        return mInfoViewModel;
    }
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated views are added under root; the result is cast
        // to this type.
        return (ActivityUserInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_user_info, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the returned tree stands alone until
        // the caller places it.
        return (ActivityUserInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_user_info, null, false, component);
    }
    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up a binding for a view already inflated from activity_user_info instead of
        // inflating a new one.
        return (ActivityUserInfoBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_user_info);
    }
}
