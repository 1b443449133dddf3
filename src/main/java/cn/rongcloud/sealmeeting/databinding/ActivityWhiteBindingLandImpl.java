package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

/**
 * Binds activity_white: each tool, page and close button calls its whiteEvent method.
 */
public class ActivityWhiteBindingLandImpl extends ActivityWhiteBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 10);
        sViewsWithIds.put(R.id.white_here_white, 11);
        sViewsWithIds.put(R.id.white, 12);
        sViewsWithIds.put(R.id.white_rong_web_view, 13);
        sViewsWithIds.put(R.id.white_bottom_view, 14);
        sViewsWithIds.put(R.id.white_progressBar, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.view.View.OnClickListener mCallback5;
    @NonNull
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final android.view.View.OnClickListener mCallback7;
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    @NonNull
    private final android.view.View.OnClickListener mCallback9;

    public ActivityWhiteBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityWhiteBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (com.herewhite.sdk.WhiteboardView) bindings[12]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[15]
            , (android.webkit.WebView) bindings[13]
            );
        this.whiteActionPrevious.setTag(null);
        this.whiteActionNext.setTag(null);
        this.whiteActionPencil.setTag(null);
        this.whiteActionText.setTag(null);
        this.whiteActionEraser.setTag(null);
        this.whiteActionClear.setTag(null);
        this.whiteActionAdd.setTag(null);
        this.whiteActionDelete.setTag(null);
        this.whiteActionClose.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        mCallback2 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 2);
        mCallback3 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 3);
        mCallback4 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 4);
        mCallback5 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 5);
        mCallback6 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 6);
        mCallback7 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 7);
        mCallback8 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 8);
        mCallback9 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 9);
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
        if (17 == variableId) {
            setWhiteEvent((cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent) variable);
        }
        else if (16 == variableId) {
            setWhite((cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWhiteEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent WhiteEvent) {
        this.mWhiteEvent = WhiteEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setWhite(@Nullable cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel White) {
        this.mWhite = White;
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
        if ((dirtyFlags & 0x4L) != 0) {
            this.whiteActionPrevious.setOnClickListener(mCallback1);
            this.whiteActionNext.setOnClickListener(mCallback2);
            this.whiteActionPencil.setOnClickListener(mCallback3);
            this.whiteActionText.setOnClickListener(mCallback4);
            this.whiteActionEraser.setOnClickListener(mCallback5);
            this.whiteActionClear.setOnClickListener(mCallback6);
            this.whiteActionAdd.setOnClickListener(mCallback7);
            this.whiteActionDelete.setOnClickListener(mCallback8);
            this.whiteActionClose.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.previousPage();
                }
                break;
            }
            case 2: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.nextPage();
                }
                break;
            }
            case 3: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.pencil();
                }
                break;
            }
            case 4: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.text();
                }
                break;
            }
            case 5: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.eraser();
                }
                break;
            }
            case 6: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.clear();
                }
                break;
            }
            case 7: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.addPage();
                }
                break;
            }
            case 8: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.deletePage();
                }
                break;
            }
            case 9: {
                cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity.WhiteEvent whiteEvent = mWhiteEvent;
                if ((whiteEvent) != (null)) {
                    whiteEvent.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): whiteEvent
        flag 1 (0x2L): white
        flag 2 (0x4L): null
    flag mapping end*/
}
