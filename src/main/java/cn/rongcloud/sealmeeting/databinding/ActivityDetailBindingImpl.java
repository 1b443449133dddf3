/*
 * Concrete binding for activity_detail. It locates the twelve views once. No expression reads the
 * two view models, so setting them only stores a reference, and every binding pass just clears the
 * dirty flags.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityDetailBindingImpl extends ActivityDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 12 are found by id. Slot 0, the root, is absent here and is found by its layout
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_custom_bar, 1);
        sViewsWithIds.put(R.id.detail_meeting_title, 2);
        sViewsWithIds.put(R.id.detail_meeting_code, 3);
        sViewsWithIds.put(R.id.detail_meeting_time, 4);
        sViewsWithIds.put(R.id.detail_send_user, 5);
        sViewsWithIds.put(R.id.detail_lin_pwd, 6);
        sViewsWithIds.put(R.id.detail_meeting_password, 7);
        sViewsWithIds.put(R.id.detail_meeting_recycler, 8);
        sViewsWithIds.put(R.id.detail_bt_share, 9);
        sViewsWithIds.put(R.id.detail_bt_join, 10);
        sViewsWithIds.put(R.id.detail_bt_delete, 11);
        sViewsWithIds.put(R.id.detail_progressBar, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 13 is the bindings array size, covering slots 0 to 12.
     */
    public ActivityDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the base constructor's parameters; the three buttons come first,
        // taken from slots 11, 10 and 9.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root, so later lookups for that view return it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the unnamed flag and schedules a pass. executeBindings only clears the flags, so this
     * changes no view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the first pass runs, and again after each
     * invalidateAll; the setters never set a flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 is detailViewModel and 14 is startMeetingViewModel. Any other id returns false, and a
     * wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setDetailViewModel((cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel) variable);
        }
        else if (14 == variableId) {
            setStartMeetingViewModel((cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model: there is no dirty flag, no property notification and no rebind. No
     * view changes, and observers of the binding are not told.
     */
    public void setDetailViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.detail.DetailViewModel DetailViewModel) {
        this.mDetailViewModel = DetailViewModel;
    }
    public void setStartMeetingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel StartMeetingViewModel) {
        this.mStartMeetingViewModel = StartMeetingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to apply, so the pass only clears the flags, which makes hasPendingBindings
     * return false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailViewModel
        flag 1 (0x2L): startMeetingViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
