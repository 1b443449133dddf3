/*
 * Exposes the member-management layout's list, title bar, button row, three text actions and
 * progress bar as public final fields, plus one bindable memberManagerViewModel. The static
 * inflate and bind forms all resolve through ViewDataBinding with the activity_room_manager layout
 * id and cast the result. The library therefore chooses the concrete class that fills the fields
 * and implements the setter. The view model field starts null and changes only through that
 * setter.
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
 * Views of activity_room_manager (portrait and landscape): the member list and the host's buttons.
 */
public abstract class ActivityRoomManagerBinding extends ViewDataBinding {
    /**
     * Every view field is non-null and assigned once in the constructor, so it can be used right
     * after inflate or bind.
     */
    @NonNull
    public final android.widget.LinearLayout managerButtonLin;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar managerCustom;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView managerXRecyclerView;
    @NonNull
    public final android.widget.TextView memberAllBeQuite;
    @NonNull
    public final android.widget.TextView memberLockMeeting;
    @NonNull
    public final android.widget.ProgressBar memberProgressBar;
    @NonNull
    public final android.widget.TextView memberRecord;
    /**
     * Protected so the concrete setter can write it; getMemberManagerViewModel returns whatever
     * was set last, which may be null.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel mMemberManagerViewModel;


    /**
     * Views arrive in the same order as the fields; the three TextViews share a type, so arguments
     * passed out of order would attach the wrong widget to a name without any cast failing.
     */
    protected ActivityRoomManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout managerButtonLin
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar managerCustom
        , androidx.recyclerview.widget.RecyclerView managerXRecyclerView
        , android.widget.TextView memberAllBeQuite
        , android.widget.TextView memberLockMeeting
        , android.widget.ProgressBar memberProgressBar
        , android.widget.TextView memberRecord
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.managerButtonLin = managerButtonLin;
        this.managerCustom = managerCustom;
        this.managerXRecyclerView = managerXRecyclerView;
        this.memberAllBeQuite = memberAllBeQuite;
        this.memberLockMeeting = memberLockMeeting;
        this.memberProgressBar = memberProgressBar;
        this.memberRecord = memberRecord;
    }
    /**
     * Abstract because storing the model and scheduling a rebind happen in the concrete binding.
     */
    public abstract void setMemberManagerViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel MemberManagerViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel getMemberManagerViewModel() {
        return mMemberManagerViewModel;
    }
    @NonNull
    public static ActivityRoomManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRoomManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Takes an explicit component; root and attachToRoot behave as in LayoutInflater.inflate.
        return (ActivityRoomManagerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_room_manager, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityRoomManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRoomManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent.
        return (ActivityRoomManagerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_room_manager, null, false, component);
    }
    @NonNull
    public static ActivityRoomManagerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRoomManagerBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps the root of an already inflated activity_room_manager layout.
        return (ActivityRoomManagerBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_room_manager);
    }
}
