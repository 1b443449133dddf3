/*
 * Connects the landscape call layout to its click handlers. The constructor finds all 35 views in
 * one pass, tags the root, builds six callbacks numbered 1 to 6 and marks the listener wiring
 * dirty. The first executeBindings then attaches one callback to each of six controls. A click
 * reaches _internalCallbackOnClick with its number, which reads the current EventCallClick and
 * calls the matching action. CallMeetingViewModel is only stored: nothing here reads it or rebinds
 * for it.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

/**
 * Binds the landscape-only activity_call_meeting_l: the same controls as activity_call_meeting, without the statistics panel.
 */
public class ActivityCallMeetingLBindingImpl extends ActivityCallMeetingLBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings resolves every view from this one layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 6 are absent because
     * mapBindings finds those views by the tags the layout gave them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.call_vp2, 7);
        sViewsWithIds.put(R.id.call_top_view, 8);
        sViewsWithIds.put(R.id.call_top_net_state, 9);
        sViewsWithIds.put(R.id.call_top_title, 10);
        sViewsWithIds.put(R.id.call_top_time, 11);
        sViewsWithIds.put(R.id.call_micRadio, 12);
        sViewsWithIds.put(R.id.meeting_radio_group, 13);
        sViewsWithIds.put(R.id.meeting_radio_button_one, 14);
        sViewsWithIds.put(R.id.meeting_radio_button_two, 15);
        sViewsWithIds.put(R.id.meeting_radio_button_three, 16);
        sViewsWithIds.put(R.id.meeting_radio_button_four, 17);
        sViewsWithIds.put(R.id.meeting_radio_button_five, 18);
        sViewsWithIds.put(R.id.call_bottom_view, 19);
        sViewsWithIds.put(R.id.call_bottom_video_img, 20);
        sViewsWithIds.put(R.id.call_bottom_audio_img, 21);
        sViewsWithIds.put(R.id.call_bottom_audio_tv, 22);
        sViewsWithIds.put(R.id.call_bottom_people_lin, 23);
        sViewsWithIds.put(R.id.call_bottom_message_img, 24);
        sViewsWithIds.put(R.id.call_bottom_message_un_read, 25);
        sViewsWithIds.put(R.id.meeting_replace_screen, 26);
        sViewsWithIds.put(R.id.call_speak_lin, 27);
        sViewsWithIds.put(R.id.call_speak_tv, 28);
        sViewsWithIds.put(R.id.meeting_progressBar, 29);
        sViewsWithIds.put(R.id.call_message_list, 30);
        sViewsWithIds.put(R.id.call_list_chat, 31);
        sViewsWithIds.put(R.id.call_input_view, 32);
        sViewsWithIds.put(R.id.call_input_keyboard, 33);
        sViewsWithIds.put(R.id.call_message_close, 34);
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

    /**
     * The 35 passed to mapBindings is the array size: the highest slot used is 34
     * (call_message_close), and slot 0 holds the root.
     */
    public ActivityCallMeetingLBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityCallMeetingLBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields; none is watched, which is why onFieldChange
        // always returns false. The casts pair each slot with the base constructor's parameters by
        // position, so reordering either side hands the wrong view to a field or fails a cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[19]
            , (io.rong.imkit.RongExtension) bindings[33]
            , (android.view.View) bindings[32]
            , (android.widget.ListView) bindings[31]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioGroup) bindings[13]
            , (android.widget.RelativeLayout) bindings[26]
            );
        // Clears the tags that were used to locate these views, leaving the tag slot free for
        // other use.
        this.callTopClose.setTag(null);
        this.callMic.setTag(null);
        this.callBottomVideoLin.setTag(null);
        this.callBottomAudioLin.setTag(null);
        this.callBottomCameraLin.setTag(null);
        this.callBottomMoreLin.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, which is how a later lookup of the binding for
        // that view finds it.
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        // Each callback carries its number back to _internalCallbackOnClick, where it selects the
        // switch case. The numbers given here must match those cases.
        mCallback2 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 2);
        mCallback3 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 3);
        mCallback4 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 4);
        mCallback5 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 5);
        mCallback6 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 6);
        invalidateAll();
    }

    /**
     * Resets the pending work to the listener wiring alone. Any clickEvent bit already set is
     * dropped, which changes nothing because executeBindings ignores that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any flag is set, including right after setClickEvent, even though that
     * bit causes no view change.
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
     * Routes a variable by its generated id: 2 is clickEvent and 1 is callViewModel. An object of
     * the wrong type fails the cast with ClassCastException; an unknown id returns false and
     * leaves everything unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setClickEvent((cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick) variable);
        }
        else if (1 == variableId) {
            setCallViewModel((cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The new handler is used from the very next click, because each callback reads mClickEvent at
     * click time. The dirty bit and the rebind requested here do not touch the views. Passing null
     * makes all six controls ignore clicks.
     */
    public void setClickEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick ClickEvent) {
        this.mClickEvent = ClickEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 2, clickEvent, changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Only stores the view model: it sets no dirty bit, sends no notification and requests no
     * rebind, since no binding expression reads it.
     */
    public void setCallViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel CallViewModel) {
        this.mCallViewModel = CallViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A setter that runs during this pass then sets
        // a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x4 does work, so listeners are attached after construction and after each
        // invalidateAll, never for a clickEvent change alone.
        if ((dirtyFlags & 0x4L) != 0) {
            this.callTopClose.setOnClickListener(mCallback1);
            this.callMic.setOnClickListener(mCallback2);
            this.callBottomVideoLin.setOnClickListener(mCallback3);
            this.callBottomAudioLin.setOnClickListener(mCallback4);
            this.callBottomCameraLin.setOnClickListener(mCallback5);
            this.callBottomMoreLin.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number the callback was built with; an id outside 1 to 6 does nothing.
        // Copying mClickEvent to a local before the null check keeps the check and the call on the
        // same object, even if the field is replaced meanwhile.
        switch(sourceId) {
            // Callback 1 is attached to callTopClose.
            case 1: {
                cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.quitRoom();
                }
                break;
            }
            // Callback 2 is attached to callMic.
            case 2: {
                cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.clickMic();
                }
                break;
            }
            // Callback 3 is attached to callBottomVideoLin.
            case 3: {
                cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.clickVideo();
                }
                break;
            }
            // Callback 4 is attached to callBottomAudioLin.
            case 4: {
                cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.clickSpeaker();
                }
                break;
            }
            // Callback 5 is attached to callBottomCameraLin.
            case 5: {
                cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.switchCamera();
                }
                break;
            }
            // Callback 6 is attached to callBottomMoreLin.
            case 6: {
                cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
                if ((clickEvent) != (null)) {
                    clickEvent.clickMore();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickEvent
        flag 1 (0x2L): callViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
