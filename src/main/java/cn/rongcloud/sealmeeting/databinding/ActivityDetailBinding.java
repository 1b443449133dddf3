/*
 * Abstract binding for activity_detail. It holds the twelve views as final fields assigned once in
 * the constructor, plus two view-model slots whose setters the generated subclass supplies. Every
 * static inflate and bind method resolves to ViewDataBinding.inflateInternal or bind with the
 * activity_detail layout id. The returned object is therefore the concrete subclass, cast to this
 * type.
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
 * Views of activity_detail. Both view models are held for the screen; no view reads them.
 */
public abstract class ActivityDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button detailBtDelete;
    @NonNull
    public final android.widget.Button detailBtJoin;
    @NonNull
    public final android.widget.Button detailBtShare;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar detailCustomBar;
    @NonNull
    public final android.widget.LinearLayout detailLinPwd;
    @NonNull
    public final android.widget.TextView detailMeetingCode;
    @NonNull
    public final android.widget.TextView detailMeetingPassword;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView detailMeetingRecycler;
    @NonNull
    public final android.widget.TextView detailMeetingTime;
    @NonNull
    public final android.widget.TextView detailMeetingTitle;
    @NonNull
    public final android.widget.ProgressBar detailProgressBar;
    @NonNull
    public final android.widget.TextView detailSendUser;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel mDetailViewModel;
    /**
     * This is id 14 in ActivityDetailBindingImpl, where the setter stores it without notifying
     * observers.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel mStartMeetingViewModel;


    /**
     * Parameters arrive in the order the subclass passes its bindings slots, one per view field.
     * _localFieldCount is how many observable fields the binding watches.
     */
    protected ActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button detailBtDelete
        , android.widget.Button detailBtJoin
        , android.widget.Button detailBtShare
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar detailCustomBar
        , android.widget.LinearLayout detailLinPwd
        , android.widget.TextView detailMeetingCode
        , android.widget.TextView detailMeetingPassword
        , androidx.recyclerview.widget.RecyclerView detailMeetingRecycler
        , android.widget.TextView detailMeetingTime
        , android.widget.TextView detailMeetingTitle
        , android.widget.ProgressBar detailProgressBar
        , android.widget.TextView detailSendUser
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailBtDelete = detailBtDelete;
        this.detailBtJoin = detailBtJoin;
        this.detailBtShare = detailBtShare;
        this.detailCustomBar = detailCustomBar;
        this.detailLinPwd = detailLinPwd;
        this.detailMeetingCode = detailMeetingCode;
        this.detailMeetingPassword = detailMeetingPassword;
        this.detailMeetingRecycler = detailMeetingRecycler;
        this.detailMeetingTime = detailMeetingTime;
        this.detailMeetingTitle = detailMeetingTitle;
        this.detailProgressBar = detailProgressBar;
        this.detailSendUser = detailSendUser;
    }
    /**
     * The setter is abstract, so the subclass decides whether storing the model triggers any
     * rebind.
     */
    public abstract void setDetailViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel DetailViewModel);
    /**
     * Returns null until a view model is set.
     */
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel getDetailViewModel() {
        return mDetailViewModel;
    }
    public abstract void setStartMeetingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel StartMeetingViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel getStartMeetingViewModel() {
        return mStartMeetingViewModel;
    }
    /**
     * Uses the default DataBindingComponent. With attachToRoot true, the inflated layout is added
     * to root.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The overload above calls this one with the default component.
     */
    @NonNull
    @Deprecated
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityDetailBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_detail, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so layout parameters from a container are not applied and the view
     * is left unattached.
     */
    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityDetailBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_detail, null, false, component);
    }
    /**
     * The view must be the root of an inflated activity_detail layout; the result is cast to this
     * type.
     */
    @NonNull
    public static ActivityDetailBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityDetailBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_detail);
    }
}
