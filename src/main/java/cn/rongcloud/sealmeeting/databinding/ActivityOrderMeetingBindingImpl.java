/*
 * Binds the schedule-meeting layout so its submit button passes the form to the view model. The
 * constructor locates ten views, creates one callback with source id 1, and calls invalidateAll so
 * the first executeBindings attaches it. Each variable setter sets its own dirty bit and requests
 * a rebind, but only the bit from invalidateAll causes any work. On a tap the callback reads both
 * variables and, when both exist, passes six values from eventOrder to orderMeeting in a single
 * call.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityOrderMeetingBindingImpl extends ActivityOrderMeetingBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 9 hold the views with ids; slot 0 (the root) and slot 1 (the submit button)
        // are found by tag.
        sViewsWithIds.put(R.id.order_title_bar, 2);
        sViewsWithIds.put(R.id.order_meeting_title, 3);
        sViewsWithIds.put(R.id.order_choose_start_time, 4);
        sViewsWithIds.put(R.id.order_sustain_time, 5);
        sViewsWithIds.put(R.id.order_meeting_password, 6);
        sViewsWithIds.put(R.id.order_meeting_edit_view, 7);
        sViewsWithIds.put(R.id.order_meeting_edit_pwd, 8);
        sViewsWithIds.put(R.id.order_meeting_live, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public ActivityOrderMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover indices 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityOrderMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order; for example, slot 4 is
        // the start time label and slot 8 the password input.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.view.View) bindings[7]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[9]
            , (cn.rongcloud.sealmeeting.ui.widget.ListItemSwitchButton) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        // Without this the submit listener is never attached and the button stays inert.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 4 selects eventOrder and 10 the view model; any other id returns false and changes
        // nothing.
        if (4 == variableId) {
            setEventOrder((cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity.OrderEventValue) variable);
        }
        else if (10 == variableId) {
            setOrderMeetingViewModel((cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventOrder(@Nullable cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity.OrderEventValue EventOrder) {
        this.mEventOrder = EventOrder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setOrderMeetingViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel OrderMeetingViewModel) {
        this.mOrderMeetingViewModel = OrderMeetingViewModel;
        synchronized(this) {
            // Bit 0x2 is recorded, but executeBindings tests only 0x4, so the next pass just
            // clears it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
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
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock keeps bits set by a concurrent setter
            // for the following pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Example: flags of 0x4 after construction attach the listener; flags of 0x3 after
            // both setters skip this line.
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Both fields are copied to locals before the check, so the call uses the same
                // objects that passed it.
                cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingViewModel orderMeetingViewModel = mOrderMeetingViewModel;
                cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity.OrderEventValue eventOrder = mEventOrder;
                // If either is missing, the tap is dropped; otherwise getMeetingTitle through
                // isEnableLive are read in argument order at tap time, not when the variable was
                // set.
                if ((orderMeetingViewModel) != (null) && (eventOrder) != (null)) {
                    orderMeetingViewModel.orderMeeting(eventOrder.getMeetingTitle(), eventOrder.getMeetingStartTime(), eventOrder.getMeetingEndTime(),
                            eventOrder.getMeetingIsUserSelfMeetingCodeStatus(), eventOrder.getMeetingPwd(), eventOrder.isEnableLive());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventOrder
        flag 1 (0x2L): orderMeetingViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
