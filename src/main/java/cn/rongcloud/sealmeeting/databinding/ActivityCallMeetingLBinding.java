package cn.rongcloud.sealmeeting.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * This class holds all {@link android.view.View} variables of R.layout.activity_call_meeting_l.
 */
public abstract class ActivityCallMeetingLBinding extends androidx.databinding.ViewDataBinding {
    // getters
    /**
     * @return ClickEvent
     */
    public cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick getClickEvent() {
        // This returns null until a handler is set. In that case clicks on bound views do nothing.
        return mClickEvent;
    }

    /**
     * @return CallViewModel
     */
    public cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel getCallViewModel() {
        // The value can be null. Nothing in this class requires it to be set.
        return mCallViewModel;
    }

    // variable setter stubs
    public abstract void setClickEvent(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick ClickEvent);
    /**
     * Subclasses decide whether setting a variable schedules a rebind. This abstract contract does
     * not promise one.
     */
    public abstract void setCallViewModel(@Nullable cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel CallViewModel);

    // variables
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity.EventCallClick mClickEvent;
    @Bindable
    protected cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel mCallViewModel;

    // static methods 
    /**
     * Inflates the view hierarchy represented by the specified layout resource attached to the
     * {@link androidx.databinding.ViewDataBinding}. The root view is returned by the binding.
     * The View hierarchy can be accessed via {@link androidx.databinding.ViewDataBinding#getRoot()}.
     *
     * @param inflater The LayoutInflater used to inflate the View.
     * @param root An optional view to be the parent of the generated hierarchy (if attachToRoot is
     *             true), or else simply an object that provides a set of LayoutParams values for
     *             the root of the returned hierarchy.
     * @param attachToRoot Whether the inflated hierarchy should be attached to the root parameter?
     *                     If false, root is only used to create the correct subclass of {@link
     *                     ViewDataBinding} to use, as well as to create the LayoutParams for the
     *                     root View.
     * @return The DataBinding bound to the inflated {@link android.view.View} or null.
     */
    @Nullable
    public static ActivityCallMeetingLBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // This uses the app-wide default DataBindingComponent, so any binding adapters registered
        // there apply.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view hierarchy represented by the specified layout resource attached to the
     * {@link androidx.databinding.ViewDataBinding}. The root view is returned by the binding.
     * The View hierarchy can be accessed via {@link androidx.databinding.ViewDataBinding#getRoot()}.
     *
     * @param inflater The LayoutInflater used to inflate the View.
     * @param root An optional view to be the parent of the generated hierarchy (if attachToRoot is
     *             true), or else simply an object that provides a set of LayoutParams values for
     *             the root of the returned hierarchy.
     * @param attachToRoot Whether the inflated hierarchy should be attached to the root parameter?
     *                     If false, root is only used to create the correct subclass of {@link
     *                     ViewDataBinding} to use, as well as to create the LayoutParams for the
     *                     root View.
     * @param bindingComponent The DataBindingComponent to use.
     * @return The ViewDataBinding bound to the inflated {@link android.view.View} or null.
     */
    @Nullable
    @Deprecated
    public static ActivityCallMeetingLBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The result is cast to this type. The layout resource must therefore produce a binding of
        // this class.
        return (ActivityCallMeetingLBinding)ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_call_meeting_l, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the view hierarchy represented by the specified layout resource attached to the
     * {@link androidx.databinding.ViewDataBinding}. The root view is returned by the binding.
     * The View hierarchy can be accessed via {@link androidx.databinding.ViewDataBinding#getRoot()}.
     *
     * @param inflater The LayoutInflater used to inflate the View.
     * @return The DataBinding bound to the inflated {@link android.view.View} or null.
     */
    @Nullable
    public static ActivityCallMeetingLBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy represented by the specified layout resource attached to the
     * {@link androidx.databinding.ViewDataBinding}. The root view is returned by the binding.
     * The View hierarchy can be accessed via {@link androidx.databinding.ViewDataBinding#getRoot()}.
     *
     * @param inflater The LayoutInflater used to inflate the View.
     * @param bindingComponent The DataBindingComponent to use.
     * @return The ViewDataBinding bound to the inflated {@link android.view.View} or null.
     */
    @Nullable
    @Deprecated
    public static ActivityCallMeetingLBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // With no parent and attachToRoot false, the root view's layout params are not resolved
        // against a container. The caller has to attach the view.
        return (ActivityCallMeetingLBinding)ViewDataBinding.inflateInternal(inflater, cn.rongcloud.sealmeeting.R.layout.activity_call_meeting_l, null, false, bindingComponent);
    }

    /**
     * Binds the specified View to the specified {@link androidx.databinding.ViewDataBinding} and root resource layout.
     *
     * @param view The view to bind to.
     * @return The ViewDataBinding bound to the inflated View or null.
     */
    @Nullable
    public static ActivityCallMeetingLBinding bind(@NonNull View view) {
        // This binds an already inflated view and uses the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds the specified View to the specified {@link androidx.databinding.ViewDataBinding} and root resource layout.
     *
     * @param view The view to bind to.
     * @param bindingComponent The DataBindingComponent to use.
     * @return The ViewDataBinding bound to the inflated View or null.
     */
    @Nullable
    @Deprecated
    public static ActivityCallMeetingLBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view must be the root of activity_call_meeting_l. Binding is looked up by that
        // layout id.
        return (ActivityCallMeetingLBinding)bind(bindingComponent, view, cn.rongcloud.sealmeeting.R.layout.activity_call_meeting_l);
    }

    /**
     * Every view field is final and set once in the constructor. The fields stay valid for the
     * lifetime of this binding.
     */
    @NonNull
    public final android.widget.ImageView callBottomAudioImg;
    @NonNull
    public final android.widget.LinearLayout callBottomAudioLin;
    @NonNull
    public final android.widget.TextView callBottomAudioTv;
    @NonNull
    public final android.widget.LinearLayout callBottomCameraLin;
    @NonNull
    public final android.widget.ImageView callBottomMessageImg;
    @NonNull
    public final android.widget.ImageView callBottomMessageUnRead;
    @NonNull
    public final android.widget.LinearLayout callBottomMoreLin;
    @NonNull
    public final android.widget.RelativeLayout callBottomPeopleLin;
    @NonNull
    public final android.widget.ImageView callBottomVideoImg;
    @NonNull
    public final android.widget.LinearLayout callBottomVideoLin;
    @NonNull
    public final android.widget.LinearLayout callBottomView;
    @NonNull
    public final io.rong.imkit.RongExtension callInputKeyboard;
    @NonNull
    public final android.view.View callInputView;
    @NonNull
    public final android.widget.ListView callListChat;
    @NonNull
    public final android.widget.ImageView callMessageClose;
    @NonNull
    public final android.widget.RelativeLayout callMessageList;
    @NonNull
    public final android.widget.ImageView callMic;
    @NonNull
    public final android.widget.RelativeLayout callMicRadio;
    @NonNull
    public final android.widget.LinearLayout callSpeakLin;
    @NonNull
    public final android.widget.TextView callSpeakTv;
    @NonNull
    public final android.widget.TextView callTopClose;
    @NonNull
    public final android.widget.ImageView callTopNetState;
    @NonNull
    public final android.widget.TextView callTopTime;
    @NonNull
    public final android.widget.TextView callTopTitle;
    @NonNull
    public final android.widget.RelativeLayout callTopView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 callVp2;
    @NonNull
    public final android.widget.ProgressBar meetingProgressBar;
    @NonNull
    public final android.widget.RadioButton meetingRadioButtonFive;
    @NonNull
    public final android.widget.RadioButton meetingRadioButtonFour;
    @NonNull
    public final android.widget.RadioButton meetingRadioButtonOne;
    @NonNull
    public final android.widget.RadioButton meetingRadioButtonThree;
    @NonNull
    public final android.widget.RadioButton meetingRadioButtonTwo;
    @NonNull
    public final android.widget.RadioGroup meetingRadioGroup;
    @NonNull
    public final android.widget.RelativeLayout meetingReplaceScreen;
    /**
     * Parameters follow the alphabetical order of the field names. A subclass must pass its casted
     * views in exactly this order, or views land in the wrong fields.
     */
    protected ActivityCallMeetingLBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView callBottomAudioImg
        , android.widget.LinearLayout callBottomAudioLin
        , android.widget.TextView callBottomAudioTv
        , android.widget.LinearLayout callBottomCameraLin
        , android.widget.ImageView callBottomMessageImg
        , android.widget.ImageView callBottomMessageUnRead
        , android.widget.LinearLayout callBottomMoreLin
        , android.widget.RelativeLayout callBottomPeopleLin
        , android.widget.ImageView callBottomVideoImg
        , android.widget.LinearLayout callBottomVideoLin
        , android.widget.LinearLayout callBottomView
        , io.rong.imkit.RongExtension callInputKeyboard
        , android.view.View callInputView
        , android.widget.ListView callListChat
        , android.widget.ImageView callMessageClose
        , android.widget.RelativeLayout callMessageList
        , android.widget.ImageView callMic
        , android.widget.RelativeLayout callMicRadio
        , android.widget.LinearLayout callSpeakLin
        , android.widget.TextView callSpeakTv
        , android.widget.TextView callTopClose
        , android.widget.ImageView callTopNetState
        , android.widget.TextView callTopTime
        , android.widget.TextView callTopTitle
        , android.widget.RelativeLayout callTopView
        , androidx.viewpager2.widget.ViewPager2 callVp2
        , android.widget.ProgressBar meetingProgressBar
        , android.widget.RadioButton meetingRadioButtonFive
        , android.widget.RadioButton meetingRadioButtonFour
        , android.widget.RadioButton meetingRadioButtonOne
        , android.widget.RadioButton meetingRadioButtonThree
        , android.widget.RadioButton meetingRadioButtonTwo
        , android.widget.RadioGroup meetingRadioGroup
        , android.widget.RelativeLayout meetingReplaceScreen
    ) {
        // _localFieldCount sizes the table of observed fields that onFieldChange receives ids for.
        super(_bindingComponent, _root, _localFieldCount);
        this.callBottomAudioImg = callBottomAudioImg;
        this.callBottomAudioLin = callBottomAudioLin;
        this.callBottomAudioTv = callBottomAudioTv;
        this.callBottomCameraLin = callBottomCameraLin;
        this.callBottomMessageImg = callBottomMessageImg;
        this.callBottomMessageUnRead = callBottomMessageUnRead;
        this.callBottomMoreLin = callBottomMoreLin;
        this.callBottomPeopleLin = callBottomPeopleLin;
        this.callBottomVideoImg = callBottomVideoImg;
        this.callBottomVideoLin = callBottomVideoLin;
        this.callBottomView = callBottomView;
        this.callInputKeyboard = callInputKeyboard;
        this.callInputView = callInputView;
        this.callListChat = callListChat;
        this.callMessageClose = callMessageClose;
        this.callMessageList = callMessageList;
        this.callMic = callMic;
        this.callMicRadio = callMicRadio;
        this.callSpeakLin = callSpeakLin;
        this.callSpeakTv = callSpeakTv;
        this.callTopClose = callTopClose;
        this.callTopNetState = callTopNetState;
        this.callTopTime = callTopTime;
        this.callTopTitle = callTopTitle;
        this.callTopView = callTopView;
        this.callVp2 = callVp2;
        this.meetingProgressBar = meetingProgressBar;
        this.meetingRadioButtonFive = meetingRadioButtonFive;
        this.meetingRadioButtonFour = meetingRadioButtonFour;
        this.meetingRadioButtonOne = meetingRadioButtonOne;
        this.meetingRadioButtonThree = meetingRadioButtonThree;
        this.meetingRadioButtonTwo = meetingRadioButtonTwo;
        this.meetingRadioGroup = meetingRadioGroup;
        this.meetingReplaceScreen = meetingReplaceScreen;
    }

}
