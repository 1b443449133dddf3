/*
 * Holds the main layout's title bar and list, plus two bindable variables, clickEvent and
 * mainViewModel, and provides factories that inflate activity_main or wrap an existing root. Each
 * inflate or bind form goes through ViewDataBinding with the activity_main layout id and casts the
 * result to this type. Both variables are protected fields that the subclass setters fill and the
 * getters return; they are null until set.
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
 * Views of activity_main. Its two buttons open the start and the schedule screens through clickEvent.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar mainCustomBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mainRecyclerView;
    /**
     * Null until setClickEvent runs; the buttons look it up only when tapped.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent mClickEvent;
    /**
     * Stored so callers can read it back; the concrete binding updates no view from it.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel mMainViewModel;


    /**
     * Only the two views with ids are passed up; the two buttons stay private to the subclass.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar mainCustomBar
        , androidx.recyclerview.widget.RecyclerView mainRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainCustomBar = mainCustomBar;
        this.mainRecyclerView = mainRecyclerView;
    }
    public abstract void setClickEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent ClickEvent);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent getClickEvent() {
        return mClickEvent;
    }
    public abstract void setMainViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel MainViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel getMainViewModel() {
        return mMainViewModel;
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument goes to the library as is and may be null.
        return (ActivityMainBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_main, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root.
        return (ActivityMainBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_main, null, false, component);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to be the root of an inflated activity_main layout.
        return (ActivityMainBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_main);
    }
}
