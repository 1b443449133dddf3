/*
 * Declares the data-binding class for the activity_call_meeting layout. It has one final field per
 * view with an id, a nested DebugInfoLayoutBinding for an included layout, and two bindable
 * variables: the call view model and the click handler. The class is abstract, and a concrete
 * subclass implements the two setters and stores the values in the protected fields. The static
 * inflate and bind factories all pass this layout's id to ViewDataBinding, either creating a new
 * view tree or attaching to one that is already inflated.
 */
package cn.rongcloud.sealmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.widget.CustomMeetingTopView;

import io.rong.imkit.RongExtension;

public abstract class ActivityCallMeetingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView callBottomAudioImg;

  @NonNull
  public final LinearLayout callBottomAudioLin;

  @NonNull
  public final TextView callBottomAudioTv;

  @NonNull
  public final LinearLayout callBottomCameraLin;

  @NonNull
  public final ImageView callBottomMessageImg;

  @NonNull
  public final ImageView callBottomMessageUnRead;

  @NonNull
  public final LinearLayout callBottomMoreLin;

  @NonNull
  public final RelativeLayout callBottomPeopleLin;

  @NonNull
  public final ImageView callBottomVideoImg;

  @NonNull
  public final LinearLayout callBottomVideoLin;

  @NonNull
  public final LinearLayout callBottomView;

  @NonNull
  public final RongExtension callInputKeyboard;

  @NonNull
  public final View callInputView;

  @NonNull
  public final ListView callListChat;

  @NonNull
  public final ImageView callMessageClose;

  @NonNull
  public final RelativeLayout callMessageList;

  @NonNull
  public final ImageView callMic;

  @NonNull
  public final RelativeLayout callMicRadio;

  @NonNull
  public final LinearLayout callSpeakLin;

  @NonNull
  public final TextView callSpeakTv;

  @NonNull
  public final TextView callTopClose;

  @NonNull
  public final ImageView callTopNetState;

  @NonNull
  public final TextView callTopTime;

  @NonNull
  public final TextView callTopTitle;

  @NonNull
  public final CustomMeetingTopView callTopView;

  @NonNull
  public final ViewPager2 callVp2;

  /**
   * A binding for an included layout rather than a plain view; the constructor registers it as
   * contained.
   */
  @NonNull
  public final DebugInfoLayoutBinding debugLayout;

  @NonNull
  public final ProgressBar meetingProgressBar;

  @NonNull
  public final RadioButton meetingRadioButtonFive;

  @NonNull
  public final RadioButton meetingRadioButtonFour;

  @NonNull
  public final RadioButton meetingRadioButtonOne;

  @NonNull
  public final RadioButton meetingRadioButtonThree;

  @NonNull
  public final RadioButton meetingRadioButtonTwo;

  @NonNull
  public final RadioGroup meetingRadioGroup;

  @NonNull
  public final RelativeLayout meetingReplaceScreen;

  /**
   * Protected so that the subclass's setter can store the value; getCallViewModel returns null
   * until that setter has run.
   */
  @Bindable
  protected CallMeetingViewModel mCallViewModel;

  @Bindable
  protected CallMeetingActivity.EventCallClick mClickEvent;

  /**
   * Receives every view already found in the inflated tree and passes _localFieldCount unchanged
   * to ViewDataBinding.
   */
  protected ActivityCallMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView callBottomAudioImg, LinearLayout callBottomAudioLin, TextView callBottomAudioTv,
      LinearLayout callBottomCameraLin, ImageView callBottomMessageImg,
      ImageView callBottomMessageUnRead, LinearLayout callBottomMoreLin,
      RelativeLayout callBottomPeopleLin, ImageView callBottomVideoImg,
      LinearLayout callBottomVideoLin, LinearLayout callBottomView, RongExtension callInputKeyboard,
      View callInputView, ListView callListChat, ImageView callMessageClose,
      RelativeLayout callMessageList, ImageView callMic, RelativeLayout callMicRadio,
      LinearLayout callSpeakLin, TextView callSpeakTv, TextView callTopClose,
      ImageView callTopNetState, TextView callTopTime, TextView callTopTitle,
      CustomMeetingTopView callTopView, ViewPager2 callVp2, DebugInfoLayoutBinding debugLayout,
      ProgressBar meetingProgressBar, RadioButton meetingRadioButtonFive,
      RadioButton meetingRadioButtonFour, RadioButton meetingRadioButtonOne,
      RadioButton meetingRadioButtonThree, RadioButton meetingRadioButtonTwo,
      RadioGroup meetingRadioGroup, RelativeLayout meetingReplaceScreen) {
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
    this.debugLayout = debugLayout;
    // Makes this binding the container of debugLayout, so a request to execute pending bindings on
    // debugLayout is handed up to this binding.
    setContainedBinding(this.debugLayout);
    this.meetingProgressBar = meetingProgressBar;
    this.meetingRadioButtonFive = meetingRadioButtonFive;
    this.meetingRadioButtonFour = meetingRadioButtonFour;
    this.meetingRadioButtonOne = meetingRadioButtonOne;
    this.meetingRadioButtonThree = meetingRadioButtonThree;
    this.meetingRadioButtonTwo = meetingRadioButtonTwo;
    this.meetingRadioGroup = meetingRadioGroup;
    this.meetingReplaceScreen = meetingReplaceScreen;
  }

  /**
   * Implemented by the concrete subclass, which keeps the handler in mClickEvent; null is
   * accepted.
   */
  public abstract void setClickEvent(@Nullable CallMeetingActivity.EventCallClick clickEvent);

  /**
   * Returns the last stored handler, or null before setClickEvent is called.
   */
  @Nullable
  public CallMeetingActivity.EventCallClick getClickEvent() {
    return mClickEvent;
  }

  public abstract void setCallViewModel(@Nullable CallMeetingViewModel callViewModel);

  @Nullable
  public CallMeetingViewModel getCallViewModel() {
    return mCallViewModel;
  }

  /**
   * Uses the default binding component from DataBindingUtil. When attachToRoot is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityCallMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_call_meeting and returns the binding for its root view, with the component
    // argument passed through unchanged.
    return ViewDataBinding.<ActivityCallMeetingBinding>inflateInternal(inflater, R.layout.activity_call_meeting, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, since root is null and attachToRoot is false, so the caller must
   * attach the returned root view itself.
   */
  @NonNull
  public static ActivityCallMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallMeetingBinding>inflateInternal(inflater, R.layout.activity_call_meeting, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_call_meeting instead of inflating a new one.
   */
  public static ActivityCallMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallMeetingBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding matches this layout, and casts the result because the
    // base bind returns ViewDataBinding.
    return (ActivityCallMeetingBinding)bind(component, view, R.layout.activity_call_meeting);
  }
}
