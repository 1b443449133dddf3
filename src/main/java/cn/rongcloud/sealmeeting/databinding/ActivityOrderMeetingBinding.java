/*
 * Gives typed access to the schedule-meeting layout: title and password inputs, start and duration
 * labels, two switch rows, a plain View and the title bar. It also holds two bindable variables.
 * Factories inflate activity_order_meeting or wrap an existing root and return this abstract type,
 * and the library chooses the concrete binding. eventOrder and orderMeetingViewModel are protected
 * fields that the subclass setters fill and the getters read; both start null. A submit tap needs
 * both, so callers set both before the form can be sent.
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
 * Views of activity_order_meeting. The submit button schedules with the values eventOrder reads from the views.
 */
public abstract class ActivityOrderMeetingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView orderChooseStartTime;
    @NonNull
    public final android.widget.EditText orderMeetingEditPwd;
    /**
     * Declared as a plain View, so callers get no widget-specific methods without a cast.
     */
    @NonNull
    public final android.view.View orderMeetingEditView;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton orderMeetingLive;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton orderMeetingPassword;
    @NonNull
    public final android.widget.EditText orderMeetingTitle;
    @NonNull
    public final android.widget.TextView orderSustainTime;
    @NonNull
    public final cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar orderTitleBar;
    /**
     * Null until setEventOrder; its getters supply the submitted values at tap time.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity.OrderEventValue mEventOrder;
    /**
     * Null until setOrderMeetingViewModel; a tap while it is unset submits nothing.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel mOrderMeetingViewModel;


    /**
     * The eight views arrive in alphabetical field order, not layout order; the subclass casts
     * each slot to match.
     */
    protected ActivityOrderMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView orderChooseStartTime
        , android.widget.EditText orderMeetingEditPwd
        , android.view.View orderMeetingEditView
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton orderMeetingLive
        , cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton orderMeetingPassword
        , android.widget.EditText orderMeetingTitle
        , android.widget.TextView orderSustainTime
        , cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar orderTitleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderChooseStartTime = orderChooseStartTime;
        this.orderMeetingEditPwd = orderMeetingEditPwd;
        this.orderMeetingEditView = orderMeetingEditView;
        this.orderMeetingLive = orderMeetingLive;
        this.orderMeetingPassword = orderMeetingPassword;
        this.orderMeetingTitle = orderMeetingTitle;
        this.orderSustainTime = orderSustainTime;
        this.orderTitleBar = orderTitleBar;
    }
    /**
     * The concrete implementation sets bit 0x1 and requests a rebind.
     */
    public abstract void setEventOrder(@Nullable cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity.OrderEventValue EventOrder);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity.OrderEventValue getEventOrder() {
        return mEventOrder;
    }
    public abstract void setOrderMeetingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel OrderMeetingViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel getOrderMeetingViewModel() {
        return mOrderMeetingViewModel;
    }
    @NonNull
    public static ActivityOrderMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOrderMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityOrderMeetingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_order_meeting, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityOrderMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOrderMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and attachToRoot false, so the caller must attach the root.
        return (ActivityOrderMeetingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_order_meeting, null, false, component);
    }
    @NonNull
    public static ActivityOrderMeetingBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOrderMeetingBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root of an inflated activity_order_meeting layout; the result is cast to
        // this type.
        return (ActivityOrderMeetingBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_order_meeting);
    }
}
