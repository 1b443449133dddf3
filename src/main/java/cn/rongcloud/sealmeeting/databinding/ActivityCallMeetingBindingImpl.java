/*
 * Binds the call-meeting screen's views to an EventCallClick handler, so that six controls report
 * their clicks to quitRoom, clickMic, clickVideo, clickSpeaker, switchCamera and clickMore on
 * whichever handler is currently set. Construction maps the inflated views into a 36-slot array
 * and hands them to the superclass. It then builds one OnClickListener per control, each carrying
 * a source id, and calls invalidateAll, whose bit 0x8 makes the first executeBindings attach those
 * listeners. Clicks come back through _internalCallbackOnClick, which switches on the source id
 * and forwards to the handler only when one is set. The included debug layout shares this
 * binding's lifecycle owner, invalidation and binding passes. mDirtyFlags, guarded by
 * synchronized(this), records what changed between passes.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.R;

public class ActivityCallMeetingBindingImpl extends ActivityCallMeetingBinding implements cn.rongcloud.sealmeeting.generated.callback.OnClickListener.Listener {

    /**
     * Slot 0, the root, includes debug_info_layout at binding index 7, and 36 is the total slot
     * count that is also passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indices 8 to 35. Indices 1 to 6 have no entry, so mapBindings finds
     * those views by their binding tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(36);
        sIncludes.setIncludes(0, 
            new String[] {"debug_info_layout"},
            new int[] {7},
            new int[] {R.layout.debug_info_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.call_vp2, 8);
        sViewsWithIds.put(R.id.call_top_view, 9);
        sViewsWithIds.put(R.id.call_top_net_state, 10);
        sViewsWithIds.put(R.id.call_top_title, 11);
        sViewsWithIds.put(R.id.call_top_time, 12);
        sViewsWithIds.put(R.id.call_micRadio, 13);
        sViewsWithIds.put(R.id.meeting_radio_group, 14);
        sViewsWithIds.put(R.id.meeting_radio_button_one, 15);
        sViewsWithIds.put(R.id.meeting_radio_button_two, 16);
        sViewsWithIds.put(R.id.meeting_radio_button_three, 17);
        sViewsWithIds.put(R.id.meeting_radio_button_four, 18);
        sViewsWithIds.put(R.id.meeting_radio_button_five, 19);
        sViewsWithIds.put(R.id.call_bottom_view, 20);
        sViewsWithIds.put(R.id.call_bottom_video_img, 21);
        sViewsWithIds.put(R.id.call_bottom_audio_img, 22);
        sViewsWithIds.put(R.id.call_bottom_audio_tv, 23);
        sViewsWithIds.put(R.id.call_bottom_people_lin, 24);
        sViewsWithIds.put(R.id.call_bottom_message_img, 25);
        sViewsWithIds.put(R.id.call_bottom_message_un_read, 26);
        sViewsWithIds.put(R.id.meeting_replace_screen, 27);
        sViewsWithIds.put(R.id.call_speak_lin, 28);
        sViewsWithIds.put(R.id.call_speak_tv, 29);
        sViewsWithIds.put(R.id.meeting_progressBar, 30);
        sViewsWithIds.put(R.id.call_message_list, 31);
        sViewsWithIds.put(R.id.call_list_chat, 32);
        sViewsWithIds.put(R.id.call_input_view, 33);
        sViewsWithIds.put(R.id.call_input_keyboard, 34);
        sViewsWithIds.put(R.id.call_message_close, 35);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;

    /**
     * mapBindings walks root and fills a 36-element array indexed as the two static tables
     * describe, and the private constructor then casts each slot to its view type.
     */
    public ActivityCallMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityCallMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the only one is debugLayout, handled as
        // localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[20]
            , (io.rong.imkit.RongExtension) bindings[34]
            , (android.view.View) bindings[33]
            , (android.widget.ListView) bindings[32]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (cn.rongcloud.sealmeeting.ui.widget.CustomMeetingTopView) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            , (cn.rongcloud.sealmeeting.databinding.DebugInfoLayoutBinding) bindings[7]
            , (android.widget.ProgressBar) bindings[30]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioGroup) bindings[14]
            , (android.widget.RelativeLayout) bindings[27]
            );
        // Clearing the binding tags on the six clickable views and the root marks them as already
        // bound; setRootTag then stores this binding as the root's tag.
        this.callBottomAudioLin.setTag(null);
        this.callBottomCameraLin.setTag(null);
        this.callBottomMoreLin.setTag(null);
        this.callBottomVideoLin.setTag(null);
        this.callMic.setTag(null);
        this.callTopClose.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 5);
        // Source ids pair up as 1 quitRoom on callTopClose, 2 clickMic on callMic, 3 clickVideo on
        // callBottomVideoLin, 4 clickSpeaker on callBottomAudioLin, 5 switchCamera on
        // callBottomCameraLin and 6 clickMore on callBottomMoreLin. Changing a pairing means
        // keeping these lines, executeBindings and the switch in _internalCallbackOnClick in step.
        mCallback6 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 3);
        mCallback4 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 1);
        mCallback9 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 6);
        mCallback7 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 4);
        mCallback5 = new cn.rongcloud.sealmeeting.generated.callback.OnClickListener(this, 2);
        // Must come after the listeners are built, because the 0x8 bit it sets makes the first
        // binding pass attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending 0x1 or 0x2 bits are replaced;
                // executeBindings acts only on 0x8.
                mDirtyFlags = 0x8L;
        }
        // The include is invalidated as well, so both bindings rebind in the same pass.
        debugLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, even when this binding's own
        // flags are zero.
        if (debugLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 sets the click handler and id 1 sets the view model; any other id returns
        // false so the caller knows nothing was applied.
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

    @Override
    public void setClickEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick ClickEvent) {
        this.mClickEvent = ClickEvent;
        synchronized(this) {
            // Bit 0x2 records the change, but executeBindings attaches listeners only on 0x8. A
            // new handler still takes effect because each click reads mClickEvent at that moment.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setCallViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel CallViewModel) {
        // Only stores the model; no dirty bit, notification or rebind request follows.
        this.mCallViewModel = CallViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included debug layout follows the same lifecycle.
        debugLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is debugLayout, the single field counted by the constructor.
            case 0 :
                return onChangeDebugLayout((cn.rongcloud.sealmeeting.databinding.DebugInfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDebugLayout(cn.rongcloud.sealmeeting.databinding.DebugInfoLayoutBinding DebugLayout, int fieldId) {
        // Only fieldId 0 sets bit 0x1, which makes hasPendingBindings report true; any other id
        // returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a change made during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
        // For example, right after construction the flags are 0x8 and all six listeners are set.
        // After only a setClickEvent call the flags are 0x2, so this block is skipped and the
        // listeners already set stay in place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.callBottomAudioLin.setOnClickListener(mCallback7);
            this.callBottomCameraLin.setOnClickListener(mCallback8);
            this.callBottomMoreLin.setOnClickListener(mCallback9);
            this.callBottomVideoLin.setOnClickListener(mCallback6);
            this.callMic.setOnClickListener(mCallback5);
            this.callTopClose.setOnClickListener(mCallback4);
        }
        // Runs on every pass whatever bits were set, so the include's own pending changes are
        // applied here too.
        executeBindingsOn(debugLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Clicks are forwarded only when a click handler is set.
        final cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick clickEvent = mClickEvent;
        // mClickEvent is read once into a local, so the null check and the call always use the
        // same handler even if setClickEvent runs in between.
        final boolean clickEventIsNull = (clickEvent == null);
        // A source id not listed below matches no case and does nothing.
        switch(sourceId) {
                // Reached from mCallback8, the listener on callBottomCameraLin.
                case 5: {
                    {
                        {
                            if ((!clickEventIsNull)) {
                                clickEvent.switchCamera();
                            }
                        }
                    }
                    break;
                }
                // Reached from mCallback6, the listener on callBottomVideoLin.
                case 3: {
                    {
                        {
                            if ((!clickEventIsNull)) {
                                clickEvent.clickVideo();
                            }
                        }
                    }
                    break;
                }
                // Reached from mCallback4, the listener on callTopClose.
                case 1: {
                    {
                        {
                            if ((!clickEventIsNull)) {
                                clickEvent.quitRoom();
                            }
                        }
                    }
                    break;
                }
                // Reached from mCallback9, the listener on callBottomMoreLin.
                case 6: {
                    {
                        {
                            if ((!clickEventIsNull)) {
                                clickEvent.clickMore();
                            }
                        }
                    }
                    break;
                }
                // Reached from mCallback7, the listener on callBottomAudioLin.
                case 4: {
                    {
                        {
                            if ((!clickEventIsNull)) {
                                clickEvent.clickSpeaker();
                            }
                        }
                    }
                    break;
                }
                // Reached from mCallback5, the listener on callMic.
                case 2: {
                    {
                        {
                            if ((!clickEventIsNull)) {
                                clickEvent.clickMic();
                            }
                        }
                    }
                    break;
                }
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
