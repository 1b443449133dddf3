/*
 * Lets the user join a meeting by code under a display name, with audio and video switches for the
 * call. A join click goes to the view model, and its LiveData result starts
 * MeetingLibManager.joinMeeting. The IM and RTC success callbacks each count down a latch of two,
 * and only when both have arrived does the screen cache the name and open CallMeetingActivity,
 * sending the room as a sticky event. A three-second timer, the currentIsAllowClick flag and the
 * progress bar block repeat clicks while a request is pending. EventBus events for a needed
 * password, a wrong password or a server error reset that state. A switch fills or clears the code
 * field with the user's personal meeting number.
 */
package cn.rongcloud.sealmeeting.ui.activity.start;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.KeyBoardUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.common.adapter.TextWatcherAdapter;
import cn.rongcloud.sealmeeting.databinding.ActivityStartMeetingBinding;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.dialog.factory.JoinMeetingPasswordDialog;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;
import cn.rongcloud.sealmeetinglib.common.LockStatus;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnJoinMeetingListener;

import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartMeetingActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallLeftImgClick {
    /**
     * Bound to the layout as meetingValue; it reads the form fields and starts a join. It uses the
     * outer activity's binding, view model and timer, so it can work only after onCreate has set
     * them.
     */
    public class MeetingValue {
        public void joinMeeting() {
            // The first attempt sends an empty subject and an empty password. The view model's
            // boolean tells whether a request went out: on false nothing changes here; on true the
            // cool-down restarts, clicks are blocked, the spinner shows and the keyboard closes.
            if (startMeetingViewModel.
                    joinMeeting(meetingValue.getMeetingSubjectValue(),
                            meetingValue.getMeetingNameValue(),
                            meetingValue.getMeetingCodeValue(),
                            "")) {
                // Cancelling before start makes the countdown begin again from the full 3000 ms,
                // even if an earlier one is still running.
                countDownTimer.cancel();
                countDownTimer.start();
                currentIsAllowClick = false;
                isJumpNewCall = true;
                dataStartBinding.startProgressBar.setVisibility(View.VISIBLE);
                KeyBoardUtil.closeKeyBoard(mActivity, mActivity.getCurrentFocus());
            }
        }

        /**
         * 获取会议邀请码
         */
        public String getMeetingCodeValue() {
            return dataStartBinding.startMeetingCode.getText().toString();
        }
        /**
         * 获取会议名称
         */
        public String getMeetingNameValue() {
            return dataStartBinding.startMeetingName.getText().toString();
        }
        /**
         * Always empty, so every join call passes an empty subject.
         */
        public String getMeetingSubjectValue() {
            return "";
        }
    }
    private MeetingValue meetingValue;
    private StartMeetingViewModel startMeetingViewModel;
    private ActivityStartMeetingBinding dataStartBinding;
    /**
     * Set by the personal-code switch just before it changes the code text. The text watcher then
     * skips working out the switch state once and clears the flag.
     */
    private boolean isClickButton = false;
    /**
     * Optional code from the intent's "bundle" extra; initData puts it into the code field.
     */
    private String meetingNumber;
    private static final String meetingKey = "meetingId";
    private boolean isHttp = false;
    private CountDownTimer countDownTimer;
    private boolean isJumpNewCall = false;
    /**
     * False while a join is pending. The join button ignores clicks until the timer finishes or an
     * error path sets this back to true.
     */
    private boolean currentIsAllowClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataStartBinding = DataBindingUtil.setContentView(StartMeetingActivity.this, R.layout.activity_start_meeting);
        startMeetingViewModel = new ViewModelProvider(StartMeetingActivity.this, new CommonViewModelFactory()).get(StartMeetingViewModel.class);
        meetingValue = new MeetingValue();
        dataStartBinding.setStartMeetingViewModel(startMeetingViewModel);
        dataStartBinding.setMeetingValue(meetingValue);
        dataStartBinding.setLifecycleOwner(StartMeetingActivity.this);
        dataStartBinding.startTitleBar.setCallLeftImgClick(StartMeetingActivity.this);

        // Listeners are attached before meetingNumber is read. So when initData sets the code, the
        // code watcher already runs and turns the switch on if that code equals the personal
        // number.
        initListener();

        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                meetingNumber = bundle.getString("meetingNumber");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        initData();
        // Registered after the view setup, so the subscribers below can rely on the binding and
        // the timer existing.
        EventBusUtil.getInstance().registerEventBus(this);
    }

    private void initView() {
        // Acts as a click cool-down. Three seconds after any restart it re-enables clicks and
        // hides the spinner, whether or not the join has finished by then.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                currentIsAllowClick = true;
                if (dataStartBinding.startProgressBar.getVisibility() == View.VISIBLE) {
                    dataStartBinding.startProgressBar.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initData() {
        if (!TextUtils.isEmpty(meetingNumber)) {
            dataStartBinding.startMeetingCode.setText(meetingNumber);
        }
    }

    private void initListener() {
        dataStartBinding.startMeetingJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentIsAllowClick) {
                    return;
                }
                meetingValue.joinMeeting();
            }
        });

        /**
         * join meeting request result
         */
        startMeetingViewModel.getJoinMeetingMutableLiveData().observe(this, new Observer<JoinMeetingRepo>() {
            @Override
            public void onChanged(JoinMeetingRepo joinMeetingRepo) {
                // A null result counts as a failed request. The cool-down is restarted with clicks
                // disabled, so the button unlocks only after 3000 ms.
                if (joinMeetingRepo == null) {
                    showToast(getResourceString(R.string.start_tv_meeting_error));
                    currentIsAllowClick = false;
                    countDownTimer.cancel();
                    countDownTimer.start();
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            dataStartBinding.startProgressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // A new latch is made for each result. It needs two countdowns, one from
                    // onIMSuccess and one from onRTCSuccess, in either order, and the callback
                    // that brings it to zero opens the call. Example: RTC arrives first and the
                    // count drops to 1, with no jump; IM then arrives and the count drops to 0, so
                    // the call opens with the room RTC stored.
                    CountDownLatch countDownLatch = new CountDownLatch(2);
                    // A result without an id ends the attempt at once. The cool-down is cancelled
                    // and clicks are re-enabled without waiting.
                    if (joinMeetingRepo.getId() == null) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        currentIsAllowClick = true;
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                dataStartBinding.startProgressBar.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    MeetingLibManager.getInstance().joinMeeting(mContext, joinMeetingRepo.getId(), new OnJoinMeetingListener() {

                        // Set by onRTCSuccess before it counts down, so the room is in place by
                        // the time the count reaches zero.
                        private RCRTCRoom room;

                        @Override
                        public void onSuccess(MeetingControlInfoRepo meetingControlInfoRepo) {
                            // Earlier meeting data is cleared before this meeting's host, lock
                            // flag, speaker and shared resource are cached. The lock flag is true
                            // only when the status equals the value of LockStatus.LOCK.
                            CacheManager.getInstance().clearMeetingInfo();
                            CacheManager.getInstance().cacheMeetingHostId(meetingControlInfoRepo.getHostId());
                            CacheManager.getInstance().cacheMeetingStatusIsLock(meetingControlInfoRepo.getLockStatus() == LockStatus.LOCK.getStatus());
                            CacheManager.getInstance().cacheMeetingSpeakerId(meetingControlInfoRepo.getSpeakerId());
                            CacheManager.getInstance().cacheMeetingResource(meetingControlInfoRepo.getResourceShareExtra());
                        }

                        @Override
                        public void onIMSuccess(String id) {
                            countDownLatch.countDown();
                            if (countDownLatch.getCount() == 0) {
                                jumpMeeting(room);
                            }
                        }

                        @Override
                        public void onRTCSuccess(RCRTCRoom rcrtcRoom) {
                            room = rcrtcRoom;
                            countDownLatch.countDown();
                            if (countDownLatch.getCount() == 0) {
                                jumpMeeting(room);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            SLog.e("SealMeeting", "joinMeetingError:code:" + code + "--msg:" + msg);
                            // On a join error clicks unlock at once instead of after the
                            // cool-down, and the spinner is hidden on the UI thread.
                            showToast(R.string.meeting_join_error);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            currentIsAllowClick = true;
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataStartBinding.startProgressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                        // Hides the spinner, caches the typed name as the meeting user name, and
                        // passes the audio and video switch states and the join result to
                        // CallMeetingActivity. The room is posted as a sticky EventBus event, so a
                        // subscriber that registers after the post still receives it.
                        private void jumpMeeting(RCRTCRoom rcrtcRoom) {
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataStartBinding.startProgressBar.setVisibility(View.GONE);
                                }
                            });
                            CacheManager.getInstance().cacheMeetingUserName(meetingValue.getMeetingNameValue());

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("video_status", dataStartBinding.startMeetingVideo.isChecked());
                            bundle.putBoolean("audio_status", dataStartBinding.startMeetingAudio.isChecked());
                            bundle.putSerializable("joinMeetingRepo", joinMeetingRepo);
                            jumpActionAndSetData(CallMeetingActivity.class, true, bundle);
                            EventBus.getDefault().postSticky(new Event.SendRCRTCRoomEvent(rcrtcRoom));
                        }
                    });
                }
            }
        });

        final EditText startMeetingName = dataStartBinding.startMeetingName;
        final EditText startMeetingCode = dataStartBinding.startMeetingCode;

        //处理EditView的事情
        startMeetingName.setText(CacheManager.getInstance().getUserName());
        // The starting colour follows whether the prefilled cached name is empty; the watcher
        // keeps it in step after that.
        setEditViewColor(startMeetingName, startMeetingName.getText().toString().isEmpty());
        startMeetingName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                setEditViewColor(startMeetingName, startMeetingName.getText().toString().isEmpty());
            }
        });

        startMeetingCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                setEditViewColor(startMeetingCode, startMeetingCode.getText().toString().isEmpty());
                // Unless the change came from the switch, the switch is on exactly when the code
                // equals the cached personal meeting number, so typing that number by hand turns
                // it on. Example: with personal number 123, typing 12 turns it off and 123 turns
                // it on.
                if (isClickButton) {
                    isClickButton = false;
                } else {
                    String text = startMeetingCode.getText().toString();
                    dataStartBinding.startMeetingUseSelfCode.setChecked(text.equals(CacheManager.getInstance().getUserPersonalMeetingNumber()));
                }
            }
        });

        dataStartBinding.startMeetingUseSelfCode.setSwitchButtonChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        dataStartBinding.startMeetingUseSelfCode.setSwitchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before any setText below, so the watcher that setText fires does
                // not override the switch state.
                isClickButton = true;
                boolean isCheck = dataStartBinding.startMeetingUseSelfCode.isChecked();
                dataStartBinding.startMeetingUseSelfCode.setChecked(isCheck);
                String text = startMeetingCode.getText().toString();
                String userPersonalMeetingNumber = CacheManager.getInstance().getUserPersonalMeetingNumber();
                // Turning the switch off clears the code only when it holds the personal number,
                // which keeps a code the user typed. Turning it on fills in the personal number
                // unless the field already has it.
                if (!isCheck) {
                    if (text.equals(userPersonalMeetingNumber)) {
                        startMeetingCode.setText("");
                    }
                } else {
                    if (!text.equals(userPersonalMeetingNumber)) {
                        startMeetingCode.setText(userPersonalMeetingNumber);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinMeetingNeedPassword(Event.JoinMeetingNeedPasswordEvent event) {
        // Hides the spinner and opens the password dialog; the cool-down and the click flag are
        // left as they are.
        joinMeetingPassword();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinMeetingPasswordError(Event.JoinMeetingPasswordErrorEvent event){
        // A wrong password unlocks the screen at once: the cool-down is cancelled, clicks are
        // re-enabled and the spinner is hidden.
        countDownTimer.cancel();
        currentIsAllowClick = true;
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                dataStartBinding.startProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * server return error
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestError(Event.ResultCodeSendEvent event) {
        // Success codes are ignored, and so is any error that arrives while the spinner is hidden.
        // Only an error during a visible pending join unlocks the screen.
        if (event.getCode() == NetResult.SUCCESS_CODE) {
            return;
        }
        if (dataStartBinding.startProgressBar.
                getVisibility() != View.VISIBLE) {
            return;
        }

        countDownTimer.cancel();
        currentIsAllowClick = true;
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                dataStartBinding.startProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * joinMeetingPassword
     */
    private void joinMeetingPassword() {
        dataStartBinding.startProgressBar.setVisibility(View.GONE);

        JoinMeetingPasswordDialog joinMeetingPasswordDialog = new JoinMeetingPasswordDialog();
        final Dialog dialog = joinMeetingPasswordDialog.dialog(mContext);
        dialog.show();
        //点击事件的处理
        joinMeetingPasswordDialog.setCallClickSubmit(new JoinMeetingPasswordDialog.CallClickSubmit() {
            @Override
            public void onClickSubmit(String password) {
                // An empty password keeps the dialog open and shows a hint toast.
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.join_meeting_password_hint);
                    return;
                }
                // Retries the same name and code with the entered password. The dialog closes only
                // when the view model sends the request; otherwise it stays open for another try.
                if (startMeetingViewModel.
                        joinMeeting(meetingValue.getMeetingSubjectValue(),
                                meetingValue.getMeetingNameValue(),
                                meetingValue.getMeetingCodeValue(),
                                password)) {
                    currentIsAllowClick = false;
                    countDownTimer.cancel();
                    countDownTimer.start();
                    dataStartBinding.startProgressBar.setVisibility(View.VISIBLE);
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataStartBinding.startProgressBar.
                setVisibility(View.GONE);
        // Cancelling stops a pending onFinish from touching the views after destroy. Unregistering
        // stops the subscribers from receiving further events.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    @Override
    public void onClickLeftImg() {
        finish();
    }
}
