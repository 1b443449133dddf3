/*
 * Base binding for meeting_list_fragment. It exposes the RecyclerView and a CallMeetingViewModel
 * slot, and its static inflate and bind factories all go through ViewDataBinding with this
 * layout's id. The concrete subclass supplies setViewModel, and getViewModel only returns what was
 * last set, or null before any set.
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
 * Views of meeting_list_fragment, one page of the video grid. viewModel is held for the page; no view reads it.
 */
public abstract class MeetingListFragmentBinding extends ViewDataBinding {
    /**
     * Final and assigned once in the constructor, so it stays the same view for the life of the
     * binding.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView meetingListVideo;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel mViewModel;


    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the subclass passes
     * 0.
     */
    protected MeetingListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView meetingListVideo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.meetingListVideo = meetingListVideo;
    }
    public abstract void setViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel ViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static MeetingListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component held by DataBindingUtil. With attachToRoot true, the
        // inflated view is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MeetingListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MeetingListFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.meeting_list_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static MeetingListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root element's layout params are not resolved against
        // a container and the view is not attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MeetingListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (MeetingListFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.meeting_list_fragment, null, false, component);
    }
    @NonNull
    public static MeetingListFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MeetingListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of a meeting_list_fragment layout.
        return (MeetingListFragmentBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.meeting_list_fragment);
    }
}
