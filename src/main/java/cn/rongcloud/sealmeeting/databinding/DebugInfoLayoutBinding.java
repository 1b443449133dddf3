/*
 * Exposes the statistics panel's root and its four child views as final typed fields. It also
 * gives static ways to inflate debug_info_layout or bind to a view already inflated from it. The
 * three-argument and one-argument inflate methods fill in DataBindingUtil's default component and
 * defer to the deprecated overloads, which call ViewDataBinding.inflateInternal with the layout
 * id. The object returned is the concrete subclass for this layout, cast to this type, and its
 * constructor supplies the views.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of debug_info_layout, the call screen's statistics panel; debugInfo is its root.
 */
public abstract class DebugInfoLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout debugInfo;
    @NonNull
    public final android.widget.TextView debugInfoBitrateRcv;
    @NonNull
    public final android.widget.TextView debugInfoBitrateSend;
    @NonNull
    public final android.widget.ListView debugInfoList;
    @NonNull
    public final android.widget.TextView debugInfoRttSend;


    /**
     * Takes views already found in the inflated tree. The order of the parameters, not their
     * names, decides which field each view fills, and every field is set only here.
     */
    protected DebugInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout debugInfo
        , android.widget.TextView debugInfoBitrateRcv
        , android.widget.TextView debugInfoBitrateSend
        , android.widget.ListView debugInfoList
        , android.widget.TextView debugInfoRttSend
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.debugInfo = debugInfo;
        this.debugInfoBitrateRcv = debugInfoBitrateRcv;
        this.debugInfoBitrateSend = debugInfoBitrateSend;
        this.debugInfoList = debugInfoList;
        this.debugInfoRttSend = debugInfoRttSend;
    }
    @NonNull
    public static DebugInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DebugInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the panel is added to root. With false, root only lends layout
        // parameters to the returned view.
        return (DebugInfoLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.debug_info_layout, root, attachToRoot, component);
    }
    @NonNull
    public static DebugInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DebugInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the panel's XML layout parameters are dropped, and the caller must
        // attach the view itself.
        return (DebugInfoLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.debug_info_layout, null, false, component);
    }
    @NonNull
    public static DebugInfoLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DebugInfoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from debug_info_layout, so the binding found for
        // it is this layout's subclass.
        return (DebugInfoLayoutBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.debug_info_layout);
    }
}
