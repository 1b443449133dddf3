/*
 * Gives typed access to the two text views of one chat row, plus static factories that inflate
 * item_chatlist_chat or attach to a row view that already exists. The default-component overloads
 * call the deprecated ones, which reach ViewDataBinding.inflateInternal or bind with the layout id
 * and cast the result. The concrete binding for the layout supplies the views through the
 * protected constructor.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_chatlist_chat, one chat message: sender and text.
 */
public abstract class ItemChatlistChatBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView itemChatContent;
    @NonNull
    public final android.widget.TextView itemChatName;


    /**
     * Each view is stored once. The fields are final, so a row with different views needs a new
     * binding.
     */
    protected ItemChatlistChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView itemChatContent
        , android.widget.TextView itemChatName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemChatContent = itemChatContent;
        this.itemChatName = itemChatName;
    }
    @NonNull
    public static ItemChatlistChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChatlistChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, the row takes root's layout parameters
        // without being added to it.
        return (ItemChatlistChatBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_chatlist_chat, root, attachToRoot, component);
    }
    @NonNull
    public static ItemChatlistChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChatlistChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the row's XML layout parameters are ignored when it is inflated.
        return (ItemChatlistChatBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.item_chatlist_chat, null, false, component);
    }
    @NonNull
    public static ItemChatlistChatBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemChatlistChatBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from item_chatlist_chat. The cast
        // assumes that layout.
        return (ItemChatlistChatBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.item_chatlist_chat);
    }
}
