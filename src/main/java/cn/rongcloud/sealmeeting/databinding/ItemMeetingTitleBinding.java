/*
 * Gives typed access to the day text of a history heading, and static factories to inflate
 * item_meeting_title or attach to a view already inflated from it. Overloads without a component
 * pass DataBindingUtil's default component to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id and cast the result. The concrete
 * subclass fills the one field through the protected constructor.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_meeting_title, the day heading of the history; the root is the day's text.
 */
public abstract class ItemMeetingTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView itemMeetingTitleDate;


    /**
     * Receives the single text view. It is stored once, and since the field is final it cannot be
     * swapped later.
     */
    protected ItemMeetingTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView itemMeetingTitleDate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemMeetingTitleDate = itemMeetingTitleDate;
    }
    @NonNull
    public static ItemMeetingTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMeetingTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the heading is added to root. With false, root only supplies its
        // layout parameters.
        return (ItemMeetingTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_meeting_title, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMeetingTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMeetingTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the heading's XML layout parameters are ignored, and the caller must
        // attach it.
        return (ItemMeetingTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_meeting_title, null, false, component);
    }
    @NonNull
    public static ItemMeetingTitleBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMeetingTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_meeting_title.
        return (ItemMeetingTitleBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.item_meeting_title);
    }
}
