/*
 * Holds typed references to the WebView and CustomTitleBar of activity_web_view, with no bindable
 * variables, and offers static inflate and bind entry points. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload ends in
 * ViewDataBinding.bind. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebViewBinding extends ViewDataBinding {
    @NonNull
    public final android.webkit.WebView webView;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar webViewTitle;


    protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView webView
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar webViewTitle
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks; the two views
        // arrive already cast from its mapped array.
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
        this.webViewTitle = webViewTitle;
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated views are added under root; the result is cast
        // to this type.
        return (ActivityWebViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_web_view, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attaching: placing the returned tree is left to the caller.
        return (ActivityWebViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_web_view, null, false, component);
    }
    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWebViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from activity_web_view instead of inflating a new one.
        return (ActivityWebViewBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_web_view);
    }
}
