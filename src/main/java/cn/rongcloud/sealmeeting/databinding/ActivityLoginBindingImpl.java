/*
 * Connects the login layout to its view model. The constructor locates every view, creates one
 * click callback and marks the binding dirty, so the first frame runs executeBindings. Bits in
 * mDirtyFlags record what must be re-applied: setLoginViewModel sets 0x1 and only invalidateAll
 * sets 0x2. Only the get-code view is wired, and its listener looks up mLoginViewModel when
 * tapped, so replacing the view model needs no view update.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 (the root) and slot 1 (the
        // get-code view) are not listed and are found by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_mobile, 2);
        sViewsWithIds.put(R.id.login_code, 3);
        sViewsWithIds.put(R.id.login_button, 4);
        sViewsWithIds.put(R.id.login_progressBar, 5);
        sViewsWithIds.put(R.id.login_bottom_tv, 6);
        sViewsWithIds.put(R.id.login_agreement, 7);
        sViewsWithIds.put(R.id.login_version, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, one slot for each index from 0 to 8 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        // The views found by tag during mapping have that tag cleared here; the views with ids
        // keep theirs.
        this.loginGetCode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        // Sets the dirty bits and requests a rebind, so the click listener is attached on the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs: the initial all-ones value, or a pending 0x1, becomes
                // 0x2, which is the bit executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the variable id this binding handles; any other id leaves the binding unchanged and
        // returns false. A value of another type throws ClassCastException at the cast.
        if (6 == variableId) {
            setLoginViewModel((cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            // Marks the view model bit, but executeBindings never tests it, so the rebind that
            // follows only clears the flag.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so bits a setter adds meanwhile wait for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 0x2, so the test passes and the listener is
        // attached; after only setLoginViewModel they are 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.loginGetCode.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Reads the field once into a local; if no view model is set, a tap does nothing.
                cn.rongcloud.sealmeeting.ui.activity.login.LoginViewModel loginViewModel = mLoginViewModel;
                if ((loginViewModel) != (null)) {
                    loginViewModel.sendAuthCode();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
