/*
 * Connects the activity_room_manager layout to its binding. The constructor maps the inflated tree
 * into eight slots, passes seven of them to the parent as typed views and keeps the root itself.
 * No view reads memberManagerViewModel, so the dirty flags only record that a first pass is due,
 * and executeBindings simply clears them.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityRoomManagerBindingImpl extends ActivityRoomManagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot; slot 0 is kept for the root, so ids here run from 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.manager_custom, 1);
        sViewsWithIds.put(R.id.manager_xRecyclerView, 2);
        sViewsWithIds.put(R.id.manager_button_lin, 3);
        sViewsWithIds.put(R.id.member_record, 4);
        sViewsWithIds.put(R.id.member_lock_meeting, 5);
        sViewsWithIds.put(R.id.member_all_be_quite, 6);
        sViewsWithIds.put(R.id.member_progressBar, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRoomManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the views can reach super(), so this constructor builds
        // the array and forwards it to the private one; 8 is one past the highest slot, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityRoomManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with bit 0x2 alone, so hasPendingBindings stays true
        // until the first pass.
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
        // Only variable id 9 belongs to this layout. Any other id returns false and leaves the
        // binding untouched.
        if (9 == variableId) {
            setMemberManagerViewModel((cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMemberManagerViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel MemberManagerViewModel) {
        // Only stores the model. No bit is set and no rebind is requested, because executeBindings
        // reads nothing from it.
        this.mMemberManagerViewModel = MemberManagerViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from the model, so a pass just clears every pending bit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): memberManagerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
