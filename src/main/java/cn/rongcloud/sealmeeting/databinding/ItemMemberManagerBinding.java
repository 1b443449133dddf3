/*
 * Gives typed access to the eight views of one member row, and static factories that inflate
 * item_member_manager or attach to a view already inflated from it. The non-deprecated overloads
 * fill in DataBindingUtil's default component and forward to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id and cast the result to this type. The
 * concrete binding returned for the layout passes its views to the protected constructor, which
 * stores each in a final field. Callers read the views from these fields, not through bound
 * expressions.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_member_manager, one member: portrait, name, host and speaker marks, pin, mic, camera and more.
 */
public abstract class ItemMemberManagerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView itemMemberAudio;
    @NonNull
    public final android.widget.TextView itemMemberHost;
    @NonNull
    public final android.widget.ImageView itemMemberMore;
    @NonNull
    public final android.widget.TextView itemMemberName;
    @NonNull
    public final android.widget.ImageView itemMemberPortrait;
    @NonNull
    public final android.widget.TextView itemMemberSpeaker;
    @NonNull
    public final android.widget.ImageView itemMemberTop;
    @NonNull
    public final android.widget.ImageView itemMemberVideo;


    /**
     * Takes the eight views in a fixed order that the subclass must follow. Several share a type,
     * so passing name where host is expected would compile, since both are TextViews, but would
     * fill the wrong field.
     */
    protected ItemMemberManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView itemMemberAudio
        , android.widget.TextView itemMemberHost
        , android.widget.ImageView itemMemberMore
        , android.widget.TextView itemMemberName
        , android.widget.ImageView itemMemberPortrait
        , android.widget.TextView itemMemberSpeaker
        , android.widget.ImageView itemMemberTop
        , android.widget.ImageView itemMemberVideo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemMemberAudio = itemMemberAudio;
        this.itemMemberHost = itemMemberHost;
        this.itemMemberMore = itemMemberMore;
        this.itemMemberName = itemMemberName;
        this.itemMemberPortrait = itemMemberPortrait;
        this.itemMemberSpeaker = itemMemberSpeaker;
        this.itemMemberTop = itemMemberTop;
        this.itemMemberVideo = itemMemberVideo;
    }
    @NonNull
    public static ItemMemberManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMemberManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, the row keeps root's layout parameters
        // without being added to it.
        return (ItemMemberManagerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_member_manager, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMemberManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMemberManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the row's XML layout parameters are dropped, and the caller must attach
        // the view.
        return (ItemMemberManagerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_member_manager, null, false, component);
    }
    @NonNull
    public static ItemMemberManagerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMemberManagerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_member_manager, so the binding found
        // for it is this layout's subclass.
        return (ItemMemberManagerBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.item_member_manager);
    }
}
