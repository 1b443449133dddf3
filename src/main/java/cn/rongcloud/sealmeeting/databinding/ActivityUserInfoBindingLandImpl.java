/*
 * Binds the activity_user_info views to an InfoSetViewModel in the same way as
 * ActivityUserInfoBindingImpl, with mCallback9 as its click listener. Pressing infoSubmit fetches
 * the model's name LiveData and passes its present value to submitInfo. The constructor maps the
 * views, builds mCallback9, then calls invalidateAll to set 0x2. Because of that flag, the
 * following executeBindings sets mCallback9 on infoSubmit. setInfoViewModel records the model and
 * raises only 0x1, and since the click reads mInfoViewModel each time, it acts on the latest
 * model. All access to mDirtyFlags is under synchronized(this).
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityUserInfoBindingLandImpl extends ActivityUserInfoBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root occupies slot 0 and infoSubmit slot 1, neither listed here; the seven ids fill
        // slots 2 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_custom_title, 2);
        sViewsWithIds.put(R.id.info_img, 3);
        sViewsWithIds.put(R.id.info_edit_img, 4);
        sViewsWithIds.put(R.id.info_img_edit, 5);
        sViewsWithIds.put(R.id.info_title, 6);
        sViewsWithIds.put(R.id.info_edit_name, 7);
        sViewsWithIds.put(R.id.info_version, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback9;

    public ActivityUserInfoBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in total: the root, infoSubmit and seven views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (cn.rongcloud.sealmeeting.ui.widget.RoundImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Once infoSubmit is held in its field its tag is set to null, as the root's is below.
        this.infoSubmit.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the root view with this binding so later lookups from the view return it.
        setRootTag(root);
        // listeners
        mCallback9 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        // Must run after mCallback9 is assigned, since the bind pass it schedules installs that
        // listener; 0x2 is the null flag below.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The only accepted variable id is 5, matching the id that setInfoViewModel notifies.
        if (5 == variableId) {
            setInfoViewModel((cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfoViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel InfoViewModel) {
        this.mInfoViewModel = InfoViewModel;
        synchronized(this) {
            // Raises 0x1 only; as executeBindings reacts to 0x2 alone, a new model leaves the
            // listener as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Snapshots and resets the flags under one lock, so bits set by a setter mid-pass
            // carry into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel infoViewModel = mInfoViewModel;
        // Holds after invalidateAll or from the all-ones start value: 0x2 or 0x3 installs the
        // listener, 0x1 does not.
        if ((dirtyFlags & 0x2L) != 0) {
            this.infoSubmit.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // infoViewModel != null
        boolean infoViewModelJavaLangObjectNull = false;
        // infoViewModel
        cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel infoViewModel = mInfoViewModel;
        // infoViewModel.getInfoSetNameChangeLiveData() != null
        boolean infoViewModelGetInfoSetNameChangeLiveDataJavaLangObjectNull = false;
        // infoViewModelInfoSetNameChangeLiveData_Value
        java.lang.String infoViewModelInfoSetNameChangeLiveDataValue = null;
        // infoViewModel.getInfoSetNameChangeLiveData()
        androidx.lifecycle.MutableLiveData<java.lang.String> infoViewModelInfoSetNameChangeLiveData = null;



        // The sourceId and view arguments go unused; with no model the click does nothing.
        infoViewModelJavaLangObjectNull = (infoViewModel) != (null);
        if (infoViewModelJavaLangObjectNull) {




            infoViewModelInfoSetNameChangeLiveData = infoViewModel.getInfoSetNameChangeLiveData();

            infoViewModelGetInfoSetNameChangeLiveDataJavaLangObjectNull = (infoViewModelInfoSetNameChangeLiveData) != (null);
            // With no LiveData the click likewise does nothing.
            if (infoViewModelGetInfoSetNameChangeLiveDataJavaLangObjectNull) {



                // If the LiveData was never given a value, getValue yields null and submitInfo
                // receives that null.
                infoViewModelInfoSetNameChangeLiveDataValue = infoViewModelInfoSetNameChangeLiveData.getValue();

                infoViewModel.submitInfo(infoViewModelInfoSetNameChangeLiveDataValue);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
