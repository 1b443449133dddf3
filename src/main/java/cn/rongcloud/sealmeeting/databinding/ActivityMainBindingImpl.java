/*
 * Connects the main layout to a ClickEvent handler. Two buttons, found by tag, each get a callback
 * whose source id picks the handler method. The constructor attaches both listeners indirectly:
 * invalidateAll sets dirty bit 0x4 and schedules executeBindings. The handler is looked up on
 * every tap, so a later clickEvent takes effect on the next tap without re-attaching listeners.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityMainBindingImpl extends ActivityMainBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title bar and the list have ids; slots 0 to 2 hold the root and the two
        // buttons, which are found by tag.
        sViewsWithIds.put(R.id.main_custom_bar, 3);
        sViewsWithIds.put(R.id.main_recycler_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, the two buttons, the title bar and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        mCallback2 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests, so setting it is what gets the
                // listeners attached.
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
        // 2 selects clickEvent and 7 selects mainViewModel; any other id returns false.
        if (2 == variableId) {
            setClickEvent((cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent) variable);
        }
        else if (7 == variableId) {
            setMainViewModel((cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent ClickEvent) {
        this.mClickEvent = ClickEvent;
        synchronized(this) {
            // Sets bit 0x1 and requests a rebind, yet executeBindings re-attaches nothing unless
            // 0x4 is also set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setMainViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.main.MainViewModel MainViewModel) {
        // Unlike setClickEvent, it sets no dirty bit, sends no notification and requests no
        // rebind, since no view reads this model; bit 0x2 is therefore never set.
        this.mMainViewModel = MainViewModel;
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
            mDirtyFlags = 0;
        }
        // Example: the constructor leaves the flags at 0x4, so the first pass attaches both
        // listeners; later setClickEvent calls set only 0x1 and this block is skipped.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Read into a local once; if no handler is set, the tap is ignored.
                cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.jumpStartMeeting();
                }
                break;
            }
            case 2: {
                cn.rongcloud.sealmeeting.ui.activity.main.MainActivity.ClickEvent clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.jumpOrderMeeting();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickEvent
        flag 1 (0x2L): mainViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
