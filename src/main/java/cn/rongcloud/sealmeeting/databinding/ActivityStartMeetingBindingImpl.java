/*
 * Copies the views of an inflated layout into the typed fields of ActivityStartMeetingBinding, and
 * accepts two variables, a StartMeetingViewModel and a MeetingValue, but binds no expression to
 * any view. The public constructor has mapBindings walk the tree into a nine-slot array. The
 * private constructor casts each slot into a parent field, then calls invalidateAll, which
 * schedules executeBindings. The only state shared across calls is the mDirtyFlags bitmask, and it
 * is read and written under a lock on this.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityStartMeetingBindingImpl extends ActivityStartMeetingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for
        // the root layout, so the ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.start_title_bar, 1);
        sViewsWithIds.put(R.id.start_meeting_name, 2);
        sViewsWithIds.put(R.id.start_meeting_code, 3);
        sViewsWithIds.put(R.id.start_meeting_use_self_code, 4);
        sViewsWithIds.put(R.id.start_meeting_video, 5);
        sViewsWithIds.put(R.id.start_meeting_audio, 6);
        sViewsWithIds.put(R.id.start_meeting_join, 7);
        sViewsWithIds.put(R.id.start_progressBar, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityStartMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine is the array size: eight id-mapped slots plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityStartMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. Slots are passed in the parent constructor's parameter
        // order, not slot order, so bindings[6] (start_meeting_audio) comes first.
        super(bindingComponent, root, 0
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[4]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[5]
            , (android.widget.ProgressBar) bindings[8]
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag mapped to null below; it marks the whole layout for rebinding
                // rather than one variable.
                mDirtyFlags = 0x4L;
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
        // Only ids 14 and 8 are accepted, and any other id returns false; a value of the wrong
        // class throws ClassCastException at the cast.
        if (14 == variableId) {
            setStartMeetingViewModel((cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel) variable);
        }
        else if (8 == variableId) {
            setMeetingValue((cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity.MeetingValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStartMeetingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel StartMeetingViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, and
        // executeBindings reads neither field.
        this.mStartMeetingViewModel = StartMeetingViewModel;
    }
    public void setMeetingValue(@Nullable cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity.MeetingValue MeetingValue) {
        this.mMeetingValue = MeetingValue;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every pending bit so hasPendingBindings turns false; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): startMeetingViewModel
        flag 1 (0x2L): meetingValue
        flag 2 (0x4L): null
    flag mapping end*/
}
