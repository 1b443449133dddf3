/*
 * Holds typed references to fifteen views of activity_white, among them a WhiteboardView, a
 * WebView, a progress bar and the action buttons. It also carries two bindable variables, a
 * WhiteActivity.WhiteEvent and a WhiteViewModel. A subclass calls the protected constructor with
 * the views already cast and implements setWhiteEvent and setWhite; the getters return whatever is
 * in the backing fields. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * activity_white layout id, and each bind overload ends in ViewDataBinding.bind, with
 * DataBindingUtil.getDefaultComponent() used when no component is given.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWhiteBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final com.herewhite.sdk.WhiteboardView white;
    @NonNull
    public final android.widget.Button whiteActionAdd;
    @NonNull
    public final android.widget.Button whiteActionClear;
    @NonNull
    public final android.widget.ImageView whiteActionClose;
    @NonNull
    public final android.widget.Button whiteActionDelete;
    @NonNull
    public final android.widget.Button whiteActionEraser;
    @NonNull
    public final android.widget.ImageView whiteActionNext;
    @NonNull
    public final android.widget.Button whiteActionPencil;
    @NonNull
    public final android.widget.ImageView whiteActionPrevious;
    @NonNull
    public final android.widget.Button whiteActionText;
    @NonNull
    public final android.widget.LinearLayout whiteBottomView;
    @NonNull
    public final android.widget.RelativeLayout whiteHereWhite;
    @NonNull
    public final android.widget.ProgressBar whiteProgressBar;
    @NonNull
    public final android.webkit.WebView whiteRongWebView;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent mWhiteEvent;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel mWhite;


    protected ActivityWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout container
        , com.herewhite.sdk.WhiteboardView white
        , android.widget.Button whiteActionAdd
        , android.widget.Button whiteActionClear
        , android.widget.ImageView whiteActionClose
        , android.widget.Button whiteActionDelete
        , android.widget.Button whiteActionEraser
        , android.widget.ImageView whiteActionNext
        , android.widget.Button whiteActionPencil
        , android.widget.ImageView whiteActionPrevious
        , android.widget.Button whiteActionText
        , android.widget.LinearLayout whiteBottomView
        , android.widget.RelativeLayout whiteHereWhite
        , android.widget.ProgressBar whiteProgressBar
        , android.webkit.WebView whiteRongWebView
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // Views are stored in parameter order. Six parameters are Buttons and three are
        // ImageViews, so a subclass passing its slots in the wrong order would still compile but
        // put the wrong view in a field.
        this.container = container;
        this.white = white;
        this.whiteActionAdd = whiteActionAdd;
        this.whiteActionClear = whiteActionClear;
        this.whiteActionClose = whiteActionClose;
        this.whiteActionDelete = whiteActionDelete;
        this.whiteActionEraser = whiteActionEraser;
        this.whiteActionNext = whiteActionNext;
        this.whiteActionPencil = whiteActionPencil;
        this.whiteActionPrevious = whiteActionPrevious;
        this.whiteActionText = whiteActionText;
        this.whiteBottomView = whiteBottomView;
        this.whiteHereWhite = whiteHereWhite;
        this.whiteProgressBar = whiteProgressBar;
        this.whiteRongWebView = whiteRongWebView;
    }
    /**
     * Abstract here; getWhiteEvent only returns what the subclass writes into mWhiteEvent.
     */
    public abstract void setWhiteEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent WhiteEvent);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent getWhiteEvent() {
        return mWhiteEvent;
    }
    /**
     * Abstract here; getWhite only returns what the subclass writes into mWhite.
     */
    public abstract void setWhite(@Nullable cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel White);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel getWhite() {
        return mWhite;
    }
    @NonNull
    public static ActivityWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated views are added under root; the result is cast
        // to this type.
        return (ActivityWhiteBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_white, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityWhiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attaching, so the caller places the returned tree.
        return (ActivityWhiteBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_white, null, false, component);
    }
    @NonNull
    public static ActivityWhiteBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWhiteBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from activity_white rather than inflating a new one.
        return (ActivityWhiteBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_white);
    }
}
