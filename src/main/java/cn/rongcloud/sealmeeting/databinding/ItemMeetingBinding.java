/*
 * Gives typed access to the subject, time and number views of one history row, and static
 * factories to inflate item_meeting or attach to a view already inflated from it. Overloads
 * without a component fill in DataBindingUtil's default component and forward to the deprecated
 * ones. Those call ViewDataBinding.inflateInternal or bind with the layout id and cast the result
 * to this type. The returned subclass fills the fields through the protected constructor.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_meeting, one meeting of the history: subject, time and number.
 */
public abstract class ItemMeetingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView itemMeetingNumber;
    @NonNull
    public final android.widget.TextView itemMeetingSubject;
    @NonNull
    public final android.widget.TextView itemMeetingTime;


    /**
     * Takes the three text views in parameter order. All are TextViews, so a subclass passing them
     * in a different order would compile but fill the wrong fields.
     */
    protected ItemMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView itemMeetingNumber
        , android.widget.TextView itemMeetingSubject
        , android.widget.TextView itemMeetingTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemMeetingNumber = itemMeetingNumber;
        this.itemMeetingSubject = itemMeetingSubject;
        this.itemMeetingTime = itemMeetingTime;
    }
    @NonNull
    public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, the row gets root's layout parameters but
        // is not added to it.
        return (ItemMeetingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_meeting, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the row's XML layout parameters are dropped when it is inflated.
        return (ItemMeetingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_meeting, null, false, component);
    }
    @NonNull
    public static ItemMeetingBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMeetingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_meeting.
        return (ItemMeetingBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.item_meeting);
    }
}
