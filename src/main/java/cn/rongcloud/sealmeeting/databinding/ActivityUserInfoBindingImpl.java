/*
 * Connects the activity_user_info views to an InfoSetViewModel: a click on infoSubmit reads the
 * current value of the model's name LiveData and hands it to submitInfo. The constructor maps the
 * views, creates the mCallback5 listener and calls invalidateAll, which sets the 0x2 flag. The
 * next executeBindings sees 0x2 and attaches mCallback5 to infoSubmit. setInfoViewModel stores the
 * model and sets only 0x1; the click handler reads mInfoViewModel at click time, so it uses
 * whichever model was stored last. mDirtyFlags is guarded by synchronized(this).
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 8 come from view ids; slot 0 is the root, and slot 1, infoSubmit, has no
        // entry in this table.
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
    private final android.view.View.OnClickListener mCallback5;

    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, infoSubmit and the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // infoSubmit's tag, like the root's below, is reset to null once the view sits in its
        // field.
        this.infoSubmit.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback5 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        // Comes after mCallback5 is assigned, because the pass it schedules attaches that
        // listener; 0x2 is the flag mapped to null below.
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
        // Only variable id 5 is accepted, the same id that setInfoViewModel passes to
        // notifyPropertyChanged.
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
            // Sets 0x1 alone. executeBindings acts only on 0x2, so changing the model does not
            // reassign the listener.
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
            // Copies and clears the flags in one locked step, so a setter that runs during this
            // pass leaves bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.rongcloud.sealmeeting.ui.activity.info.InfoSetViewModel infoViewModel = mInfoViewModel;
        // Set after invalidateAll or by the initial all-ones value: flags 0x3 or 0x2 attach the
        // listener, 0x1 alone does not.
        if ((dirtyFlags & 0x2L) != 0) {
            this.infoSubmit.setOnClickListener(mCallback5);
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



        // sourceId and the clicked view are ignored; a null model ends the click without any call.
        infoViewModelJavaLangObjectNull = (infoViewModel) != (null);
        if (infoViewModelJavaLangObjectNull) {




            infoViewModelInfoSetNameChangeLiveData = infoViewModel.getInfoSetNameChangeLiveData();

            infoViewModelGetInfoSetNameChangeLiveDataJavaLangObjectNull = (infoViewModelInfoSetNameChangeLiveData) != (null);
            // A null LiveData also ends the click with no call to submitInfo.
            if (infoViewModelGetInfoSetNameChangeLiveDataJavaLangObjectNull) {



                // getValue returns null if the LiveData never held a value, and that null is
                // passed to submitInfo unchanged.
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
