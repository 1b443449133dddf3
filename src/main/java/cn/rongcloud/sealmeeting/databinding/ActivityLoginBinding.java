/*
 * Holds typed references to the login layout's views and the loginViewModel variable, and offers
 * static factories that either inflate activity_login or wrap a root that is already inflated.
 * Every factory ends in ViewDataBinding.inflateInternal or bind with the activity_login layout id.
 * The library picks the concrete subclass, so callers always receive this abstract type. The view
 * fields are filled once in the constructor; the view model is stored by the subclass setter and
 * read back through getLoginViewModel.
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
 * Views of activity_login (portrait and landscape). The get-code button asks loginViewModel for an SMS code.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView loginAgreement;
    @NonNull
    public final android.widget.LinearLayout loginBottomTv;
    @NonNull
    public final android.widget.Button loginButton;
    @NonNull
    public final android.widget.EditText loginCode;
    @NonNull
    public final android.widget.TextView loginGetCode;
    @NonNull
    public final android.widget.EditText loginMobile;
    @NonNull
    public final android.widget.ProgressBar loginProgressBar;
    @NonNull
    public final android.widget.TextView loginVersion;
    /**
     * Protected so the concrete setter can assign it; it stays null until setLoginViewModel runs,
     * and the getter returns that null as is.
     */
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel mLoginViewModel;


    /**
     * Receives the views the subclass has already located, in alphabetical field order;
     * _localFieldCount is how many observable fields the subclass tracks.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView loginAgreement
        , android.widget.LinearLayout loginBottomTv
        , android.widget.Button loginButton
        , android.widget.EditText loginCode
        , android.widget.TextView loginGetCode
        , android.widget.EditText loginMobile
        , android.widget.ProgressBar loginProgressBar
        , android.widget.TextView loginVersion
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginAgreement = loginAgreement;
        this.loginBottomTv = loginBottomTv;
        this.loginButton = loginButton;
        this.loginCode = loginCode;
        this.loginGetCode = loginGetCode;
        this.loginMobile = loginMobile;
        this.loginProgressBar = loginProgressBar;
        this.loginVersion = loginVersion;
    }
    /**
     * The concrete binding stores the model and schedules a rebind, so callers can set it without
     * knowing the subclass.
     */
    public abstract void setLoginViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel LoginViewModel);
    @Nullable
    public cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component, which makes this the usual form to call.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityLoginBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_login, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root is detached and
        // the caller must attach it, for example with setContentView(getRoot()).
        return (ActivityLoginBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_login, null, false, component);
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_login; the cast depends on the library
        // returning a binding for that layout.
        return (ActivityLoginBinding)bind(component, view, cn.rongcloud.sealmeeting.R.layout.activity_login);
    }
}
