/*
 * Screen for scheduling a meeting. The user enters a title, picks a start time from a three-column
 * day/hour/minute picker and a duration from a one-column picker, and can set a password and a
 * live toggle. The chosen start is cached in CacheManager as millis, and TimeUtil.cacheEndTime is
 * called with the duration; OrderMeetingViewModel later checks those cached values rather than the
 * displayed text. onCreate fills in defaults from TimeUtil.getLatelyTime and the duration at index
 * 1. The observer registered in initListener handles the schedule result: it caches share data,
 * posts an EventBus event and closes the screen.
 */
package cn.rongcloud.sealmeeting.ui.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.KeyBoardUtil;
import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.common.adapter.TextWatcherAdapter;
import cn.rongcloud.sealmeeting.databinding.ActivityOrderMeetingBinding;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约会议
 */
public class OrderMeetingActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallLeftImgClick {
    private ActivityOrderMeetingBinding dataOrderBinding;
    private OrderMeetingViewModel orderMeetingViewModel;
    /**
     * Both pickers are rebuilt on every click. Their submit and cancel buttons read these fields,
     * which is why those handlers check for null.
     */
    private OptionsPickerView<String> startTimePickerView, sustainPickerView;
    /**
     * Suggested start time, captured once in onCreate. It is used only to find the initial picker
     * positions.
     */
    private TimeUtil.LatelyTime latelyTime;
    /**
     * Remembered picker selections, so a reopened picker shows the last accepted choice. The value
     * -1 means nothing has been chosen yet and triggers a search for latelyTime's labels.
     * sustainPosition starts at 1 to match the default duration that onCreate sets from index 1.
     */
    private int sustainPosition = 1,dayPosition = -1,hourPosition = -1,minutePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataOrderBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_meeting);
        orderMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(OrderMeetingViewModel.class);
        dataOrderBinding.setOrderMeetingViewModel(orderMeetingViewModel);
        dataOrderBinding.setLifecycleOwner(this);
        dataOrderBinding.setEventOrder(new OrderEventValue());
        dataOrderBinding.orderTitleBar.setCallLeftImgClick(this);
        dataOrderBinding.orderChooseStartTime.setOnClickListener(this);
        dataOrderBinding.orderSustainTime.setOnClickListener(this);
        // Zero the cached end time before the default duration is applied, so the start-versus-end
        // check in orderMeeting does not see an end time from a previous scheduling.
        CacheManager.getInstance().cacheMeetingEndTime(0L);
        initListener();
        latelyTime = TimeUtil.getLatelyTime();
        // The start is set before the duration, the same order the start picker uses when it
        // reapplies the duration after a change.
        setChooseContent(latelyTime.getTime());
        setEndContent(TimeUtil.getSustainTime().get(1));
        setMeetingTitle();
    }

    private void initListener() {
        // A null result means scheduling failed; the view model forwards getData() from the
        // network result as is.
        orderMeetingViewModel.getScheduleLiveData().observe(this, scheduleRepo -> {
            if (scheduleRepo == null) {
                showToast(getResourceString(R.string.order_meeting_order_fail));
                return;
            }
            ToastUtil.showToast(R.string.order_meeting_order_sucess);
            // Cache the time range for sharing: the start in the pattern yyyy/MM/dd HH:mm-
            // followed by the end from formatTimeHM.
            CacheManager.getInstance().cacheMeetingShareEmailTime(TimeUtil.formatTimeSimpleToString(scheduleRepo.getStartDt(), "yyyy/MM/dd HH:mm-") + TimeUtil.formatTimeHM(scheduleRepo.getEndDt()));
            CacheManager.getInstance().cacheShareLink(SHARELINK + scheduleRepo.getId());
            // Subscribers get both the share link and the full schedule; the screen closes only
            // after the event is posted.
            EventBus.getDefault().post(new Event.OrderSuccessEvent(SHARELINK + scheduleRepo.getId(), scheduleRepo));
            finish();
        });
        EditText orderMeetingTitle = dataOrderBinding.orderMeetingTitle;
        orderMeetingTitle.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-colours the title field whenever it becomes empty or non-empty.
                setEditViewColor(orderMeetingTitle, orderMeetingTitle.getText().toString().isEmpty());
            }
        });
        // The password field is visible only while the switch is on; getMeetingPwd also ignores
        // the typed text when the switch is off.
        dataOrderBinding.orderMeetingPassword.setSwitchButtonChangedListener((buttonView, isChecked) -> {
            if (isChecked) {
                dataOrderBinding.orderMeetingEditView.setVisibility(View.VISIBLE);
                dataOrderBinding.orderMeetingEditPwd.setVisibility(View.VISIBLE);
            } else {
                dataOrderBinding.orderMeetingEditView.setVisibility(View.GONE);
                dataOrderBinding.orderMeetingEditPwd.setVisibility(View.GONE);
            }
        });
        dataOrderBinding.orderMeetingEditPwd.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String pwd = dataOrderBinding.orderMeetingEditPwd.getText().toString();
                setEditViewColor(dataOrderBinding.orderMeetingEditPwd, pwd.isEmpty());
            }
        });
    }

    /**
     * The text is parsed back with the pattern yyyy/MM/dd-HH:mm, so it must be in that format. The
     * start picker formats its result with the same pattern before calling here.
     */
    private void setChooseContent(String startTime) {
        dataOrderBinding.orderChooseStartTime.setText(startTime);
        dataOrderBinding.orderChooseStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.color2E3538));
        //设置会议开始时间（毫秒型）
        CacheManager.getInstance().cacheMeetingStartTime(TimeUtil.getTimeStringToMillis(startTime, "yyyy/MM/dd-HH:mm"));
    }

    private void setMeetingTitle() {
        dataOrderBinding.orderMeetingTitle.setText(CacheManager.getInstance().getUserName() + " " + getResourceString(R.string.order_meeting_host));
        dataOrderBinding.orderMeetingTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color2E3538));
    }

    /**
     * sustainHours is an entry from TimeUtil.getSustainTime. The displayed text, with the hour
     * suffix, is what OrderEventValue.getMeetingEndTime returns.
     */
    private void setEndContent(String sustainHours) {
        TimeUtil.cacheEndTime(sustainHours);
        dataOrderBinding.orderSustainTime.setText(sustainHours + getResourceString(R.string.order_meeting_order_hour));
        dataOrderBinding.orderSustainTime.setTextColor(ContextCompat.getColor(mContext, R.color.color2E3538));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == dataOrderBinding.orderChooseStartTime.getId()){
            KeyBoardUtil.closeKeyBoard(this, getCurrentFocus());
            TimeUtil.StartDateBean startList = TimeUtil.getStartList();
            // These lists are fetched fresh on each open, and the select listener below captures
            // them.
            List<String> dayLabels = startList.getDayLabels(), hour = TimeUtil.getHourList(), minute = TimeUtil.getMinuteList();
            // dayLabels holds the display strings and startDateList the values used to build the time
            // string. Both come from one StartDateBean, so the same index must refer to the same
            // day in each.
            List<String> startDateList = startList.getDayValues();
            // On the first open, find latelyTime's day label in the list; later opens reuse the
            // last accepted position. If no label matches, the position stays -1.
            if (dayPosition == -1) {
                for (int i = 0; i < dayLabels.size(); i++) {
                    String dayLabel = dayLabels.get(i);
                    if (dayLabel.equals(latelyTime.getDayLabel())){
                        dayPosition = i;
                        break;
                    }
                }
            }
            if (hourPosition == -1) {
                for (int i = 0; i < hour.size(); i++) {
                    String h = hour.get(i);
                    if (h.equals(latelyTime.getHour())) {
                        hourPosition = i;
                        break;
                    }
                }
            }
            if (minutePosition == -1) {
                for (int i = 0; i < minute.size(); i++) {
                    String m = minute.get(i);
                    if (m.equals(latelyTime.getMinute())) {
                        minutePosition = i;
                        break;
                    }
                }
            }
            startTimePickerView = null;
            // Built anew on each open so the columns and the listener use this click's lists.
            startTimePickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The raw day value, hour and minute are joined and parsed by
                    // TimeUtil.getTimeMillisToShow. A time at or before now is rejected with a
                    // toast and the stored positions stay unchanged, so reopening shows the
                    // previous accepted choice.
                    String timeString = startDateList.get(options1) + hour.get(options2) + minute.get(options3);
                    long currentTime = TimeUtil.getTimeMillisToShow(timeString);
                    if (currentTime <= System.currentTimeMillis()) {
                        ToastUtil.showToast(R.string.order_toast_time_error);
                    }else {
                        String startTime = TimeUtil.formatTimeSimpleToString(currentTime, "yyyy/MM/dd-HH:mm");
                        setChooseContent(startTime);
                        // Positions are stored only after a start time is accepted.
                        dayPosition = options1;
                        hourPosition = options2;
                        minutePosition = options3;
                        // Re-runs cacheEndTime with the current duration after the start changes, as
                        // setEndContent does when the duration changes.
                        TimeUtil.cacheEndTime(TimeUtil.getSustainTime().get(sustainPosition));
                    }
                }
            }).setLayoutRes(R.layout.pickerview_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    // The custom layout supplies its own buttons. Submit calls returnData, which
                    // triggers onOptionsSelect, and then dismisses the picker; cancel dismisses
                    // without selecting.
                    TextView mCancel = v.findViewById(R.id.custom_picker_include).findViewById(R.id.btnCancel_custom);
                    TextView mSubmit = v.findViewById(R.id.custom_picker_include).findViewById(R.id.btnSubmit_custom);
                    mSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (startTimePickerView == null) {
                                return;
                            }
                            startTimePickerView.returnData();
                            startTimePickerView.dismiss();
                        }
                    });
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (startTimePickerView == null) {
                                return;
                            }
                            startTimePickerView.dismiss();
                        }
                    });
                }
            }).build();
            // setNPicker gives three independent columns, so any day can be combined with any hour
            // and minute.
            startTimePickerView.setNPicker(dayLabels, hour, minute);
            startTimePickerView.setSelectOptions(dayPosition,hourPosition,minutePosition);
            startTimePickerView.show();

        }
        // Duration picker: a single column of TimeUtil.getSustainTime entries with the hour label.
        if (view.getId() == dataOrderBinding.orderSustainTime.getId()){
            KeyBoardUtil.closeKeyBoard(this, getCurrentFocus());
            List<String> sustainTime = TimeUtil.getSustainTime();
            sustainPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Kept so a reopened picker preselects this entry and the start picker
                    // reapplies the same duration.
                    sustainPosition = options1;
                    String timeString = sustainTime.get(options1);
                    setEndContent(timeString);
                }
            }).setLabels(getResourceString(R.string.order_meeting_order_hour),"","")
                .setLayoutRes(R.layout.pickerview_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView mCancel = v.findViewById(R.id.custom_picker_include).findViewById(R.id.btnCancel_custom);
                        TextView mSubmit = v.findViewById(R.id.custom_picker_include).findViewById(R.id.btnSubmit_custom);
                        mSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sustainPickerView == null) {
                                    return;
                                }
                                sustainPickerView.returnData();
                                sustainPickerView.dismiss();
                            }
                        });
                        mCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sustainPickerView == null) {
                                    return;
                                }
                                sustainPickerView.dismiss();
                            }
                        });
                    }
                }).build();
            sustainPickerView.setPicker(sustainTime);
            sustainPickerView.setSelectOptions(sustainPosition);
            sustainPickerView.show();
        }
    }

    @Override
    public void onClickLeftImg() {
        // The back arrow closes the screen without scheduling.
        finish();
    }

    /**
     * Handed to the binding as eventOrder. Each getter reads the current view state on every call,
     * so the values are never stale.
     */
    public class OrderEventValue {

        public String getMeetingTitle() {
            return dataOrderBinding.orderMeetingTitle.getText().toString();
        }

        public String getMeetingStartTime() {
            return dataOrderBinding.orderChooseStartTime.getText().toString();
        }

        public String getMeetingEndTime() {
            return dataOrderBinding.orderSustainTime.getText().toString();
        }

        /**
         * Returns an empty string when the switch is off and the typed text when it has at least 4
         * characters. Otherwise it returns the view model's marker: for example "123" yields the
         * marker, which orderMeeting rejects with a format toast.
         */
        public String getMeetingPwd() {
            if (dataOrderBinding.orderMeetingPassword.isChecked()) {
                String pwd = dataOrderBinding.orderMeetingEditPwd.getText().toString();
                if (pwd.length() >= 4) {
                    return pwd;
                }else {
                    return orderMeetingViewModel.getPASSWORDERROR();
                }
            }
            return "";
        }

        public boolean isEnableLive() {
            return dataOrderBinding.orderMeetingLive.isChecked();
        }

        /**
         * Always returns an empty status.
         */
        public String getMeetingIsUserSelfMeetingCodeStatus() {
            return "";
        }
    }
}
