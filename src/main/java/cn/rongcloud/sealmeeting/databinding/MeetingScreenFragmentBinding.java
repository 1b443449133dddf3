/*
 * Base binding for meeting_screen_fragment. It holds a progress bar, a RecyclerView, a WebView and
 * a WhiteboardView, plus a CallMeetingViewModel slot whose setter a subclass provides. The static
 * inflate and bind factories forward to ViewDataBinding with this layout's id, and the
 * non-deprecated ones fill in the default component from DataBindingUtil. getViewModel returns the
 * last value set, or null before that.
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
 * Views of meeting_screen_fragment, the main page of a call: videos, whiteboard, web whiteboard. viewModel is held for the page; no view reads it.
 */
public abstract class MeetingScreenFragmentBinding extends ViewDataBinding {
    /**
     * The four views are final and assigned once in the constructor, in the order of its
     * parameters.
     */
    @NonNull
    public final android.widget.ProgressBar meetingScreenProgressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView meetingScreenRecycycler;
    @NonNull
    public final android.webkit.WebView meetingScreenWebView;
    @NonNull
    public final com.herewhite.sdk.WhiteboardView meetingScreenWhite;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel mViewModel;


    /**
     * Callers pass the views in this order; the subclass takes them from slots 4, 1, 3 and 2.
     */
    protected MeetingScreenFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar meetingScreenProgressBar
        , androidx.recyclerview.widget.RecyclerView meetingScreenRecycycler
        , android.webkit.WebView meetingScreenWebView
        , com.herewhite.sdk.WhiteboardView meetingScreenWhite
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.meetingScreenProgressBar = meetingScreenProgressBar;
        this.meetingScreenRecycycler = meetingScreenRecycycler;
        this.meetingScreenWebView = meetingScreenWebView;
        this.meetingScreenWhite = meetingScreenWhite;
    }
    public abstract void setViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel ViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static MeetingScreenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the caller attaches the
        // view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MeetingScreenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The deprecated overloads take the component as a plain Object. The cast relies on
        // meeting_screen_fragment being bound to this class.
        return (MeetingScreenFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.meeting_screen_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static MeetingScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MeetingScreenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent and no attach, so the caller adds the root view to a container
        // itself.
        return (MeetingScreenFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.meeting_screen_fragment, null, false, component);
    }
    @NonNull
    public static MeetingScreenFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MeetingScreenFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view. The view must be the root of meeting_screen_fragment for
        // the cast to hold.
        return (MeetingScreenFragmentBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.meeting_screen_fragment);
    }
}
