/*
 * Holds typed references to the three title-bar views and offers static factories that either
 * inflate custom_title_bar or attach to a view already inflated from it. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The concrete binding they return
 * fills the final fields through the protected constructor. Overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated overloads that take an Object
 * component.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of custom_title_bar: back button, title and right image.
 */
public abstract class CustomTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleBarCenter;
    @NonNull
    public final android.widget.TextView titleBarLeft;
    @NonNull
    public final android.widget.ImageView titleBarRight;


    /**
     * The subclass passes views it has already found in the inflated tree. The fields are final,
     * so each view is set once here and stays fixed for the life of this binding.
     */
    protected CustomTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleBarCenter
        , android.widget.TextView titleBarLeft
        , android.widget.ImageView titleBarRight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBarCenter = titleBarCenter;
        this.titleBarLeft = titleBarLeft;
        this.titleBarRight = titleBarRight;
    }
    @NonNull
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated bar is added to root. With false, root only supplies
        // layout parameters for the returned view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CustomTitleBarBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.custom_title_bar, root, attachToRoot, component);
    }
    @NonNull
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false attach mean the root gets no parent, and LayoutInflater ignores
        // its XML layout parameters. The caller must add the view to a container itself.
        return (CustomTitleBarBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.custom_title_bar, null, false, component);
    }
    @NonNull
    public static CustomTitleBarBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from custom_title_bar, so the binding found for
        // it is this layout's subclass.
        return (CustomTitleBarBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.custom_title_bar);
    }
}
