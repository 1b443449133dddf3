/*
 * Declares the typed view handles for activity_start_meeting and the startMeetingViewModel and
 * meetingValue slots. A subclass takes the views out of the inflated tree, passes them to the
 * constructor and supplies the two setters. The static inflate and bind helpers pass
 * R.layout.activity_start_meeting to ViewDataBinding and cast the result to this type.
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
 * Views of activity_start_meeting. Both variables are held for the screen; no view reads them.
 */
public abstract class ActivityStartMeetingBinding extends ViewDataBinding {
    /**
     * Each handle is assigned once, in the constructor's parameter order. A subclass that swaps
     * two arguments of the same type, such as the two EditTexts, would bind the wrong view without
     * any error.
     */
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton startMeetingAudio;
    @NonNull
    public final android.widget.EditText startMeetingCode;
    @NonNull
    public final android.widget.Button startMeetingJoin;
    @NonNull
    public final android.widget.EditText startMeetingName;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton startMeetingUseSelfCode;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton startMeetingVideo;
    @NonNull
    public final android.widget.ProgressBar startProgressBar;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar startTitleBar;
    /**
     * Protected so that subclass setters can write it directly; the getter only returns the last
     * value set.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel mStartMeetingViewModel;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity.MeetingValue mMeetingValue;


    protected ActivityStartMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton startMeetingAudio
        , android.widget.EditText startMeetingCode
        , android.widget.Button startMeetingJoin
        , android.widget.EditText startMeetingName
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton startMeetingUseSelfCode
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton startMeetingVideo
        , android.widget.ProgressBar startProgressBar
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar startTitleBar
    ) {
        // _localFieldCount is the number of observable fields ViewDataBinding tracks for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.startMeetingAudio = startMeetingAudio;
        this.startMeetingCode = startMeetingCode;
        this.startMeetingJoin = startMeetingJoin;
        this.startMeetingName = startMeetingName;
        this.startMeetingUseSelfCode = startMeetingUseSelfCode;
        this.startMeetingVideo = startMeetingVideo;
        this.startProgressBar = startProgressBar;
        this.startTitleBar = startTitleBar;
    }
    /**
     * Abstract: the subclass decides whether setting it marks dirty bits or requests a rebind.
     */
    public abstract void setStartMeetingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel StartMeetingViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel getStartMeetingViewModel() {
        return mStartMeetingViewModel;
    }
    public abstract void setMeetingValue(@Nullable cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity.MeetingValue MeetingValue);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity.MeetingValue getMeetingValue() {
        return mMeetingValue;
    }
    @NonNull
    public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the view to root; false uses root only for layout parameters.
        return (ActivityStartMeetingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_start_meeting, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStartMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the caller must add the returned root view to a container itself.
        return (ActivityStartMeetingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_start_meeting, null, false, component);
    }
    @NonNull
    public static ActivityStartMeetingBinding bind(@NonNull View view) {
        // Use this for a view already inflated from activity_start_meeting.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStartMeetingBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from activity_start_meeting.
        return (ActivityStartMeetingBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_start_meeting);
    }
}
