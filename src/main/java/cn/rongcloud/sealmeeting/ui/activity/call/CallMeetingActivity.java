/*
 * Runs the in-meeting screen: it reads the join data from the launching intent, waits for the RTC
 * room to arrive as a sticky EventBus event, then applies the local mic, camera and speaker state
 * and lays out members across a ViewPager2 made of one screen page plus list pages. After that it
 * keeps the layout in step with RTC, IM and meeting events. The shared state is userInfoList,
 * rtcRoom and many CacheManager values such as the meeting resource, host id and speaker id.
 * orderMeetingUsers is the central step: it rebuilds the page count and posts member chunks to the
 * fragments. Several CountDownTimers act as delayed callbacks for the join timeout, toolbar
 * auto-hide, meeting clock, recording limit and logout delay, while the inner EventCallClick holds
 * the data-bound button actions and the leave and end paths.
 */
package cn.rongcloud.sealmeeting.ui.activity.call;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.KeyBoardUtil;
import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.ActivityManager;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.MeetingRoomMemberManager;
import cn.rongcloud.sealmeeting.base.RoomFragmentMemberManager;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.custom.ResourceBean;
import cn.rongcloud.sealmeeting.bean.custom.SendEmailBean;
import cn.rongcloud.sealmeeting.bean.custom.WhiteInfoBean;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.common.listener.OnDialogClickListener;
import cn.rongcloud.sealmeeting.databinding.ActivityCallMeetingBinding;
import cn.rongcloud.sealmeeting.lifecycle.NewCallMeetingLifecycle;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeeting.sealmeetingenum.ResourceType;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerActivity;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity;
import cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity;
import cn.rongcloud.sealmeeting.ui.activity.white.WhiteViewModel;
import cn.rongcloud.sealmeeting.ui.adapter.CallChatMessageListAdapter;
import cn.rongcloud.sealmeeting.ui.adapter.DebugInfoAdapter;
import cn.rongcloud.sealmeeting.ui.adapter.MeetingPagerAdapter;
import cn.rongcloud.sealmeeting.ui.dialog.factory.AlertDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.HostQuitRoomDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.InviteDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.MeetingClickMoreDialogFactory;
import cn.rongcloud.sealmeeting.ui.fragment.MeetingListFragment;
import cn.rongcloud.sealmeeting.ui.fragment.MeetingScreenFragment;
import cn.rongcloud.sealmeeting.ui.widget.CustomMeetingTopView;
import cn.rongcloud.sealmeeting.util.BluetoothUtil;
import cn.rongcloud.sealmeetinglib.adapter.SendMessageAdapter;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;
import cn.rongcloud.sealmeetinglib.client.IMClient;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.DeviceType;
import cn.rongcloud.sealmeetinglib.common.LockStatus;
import cn.rongcloud.sealmeetinglib.common.MeetingNotifyAction;
import cn.rongcloud.sealmeetinglib.common.OperationType;
import cn.rongcloud.sealmeetinglib.event.LibEvent;
import cn.rongcloud.sealmeetinglib.event.RTCEvent;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnMeetingStoppedListener;
import cn.rongcloud.sealmeetinglib.listener.OnRequestMeetingControlInfo;
import cn.rongcloud.sealmeetinglib.listener.OnSharedResourceChangedListener;

import com.google.gson.Gson;

import io.rong.imkit.adapter.ExtensionClickListenerAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallMeetingActivity extends BaseSealMeetingActivity {

    /**
     * Recording limit in milliseconds, which is five minutes. startRecordTimer counts down from
     * it, and requestMeetingInfo subtracts the time already recorded: a recording that started
     * 120000 ms ago resumes with 180000 ms left.
     */
    private static final long recordTime = 300000;
    /**
     * Pattern for the start of the share-email time text; the trailing dash separates it from the
     * end time, which onEventReceiveRCRTCRoom appends as hour and minute.
     */
    private static final String SHARE_TIME_FORMAT = "yyyy/MM/dd HH:mm-";

    /**
     * Round-trip thresholds for the title network icon: an rtt below 100 shows the good icon, 100
     * up to 599 the medium icon, and 600 or more the bad icon.
     */
    private static final int NET_VALUE_100 = 100;
    private static final int NET_VALUE_600 = 600;
    /**
     * Fullwidth comma placed after each speaker name in the speaking banner; the trailing one is
     * cut off before display.
     */
    private static final String NAME_SPLIT = "，";
    private ActivityCallMeetingBinding dataCallBinding;
    private CallMeetingViewModel callMeetingViewModel;
    private MemberManagerViewModel memberManagerViewModel;
    private WhiteViewModel whiteViewModel;
    private NewCallMeetingLifecycle newCallMeetingLifecycle;
    private EventCallClick eventCallClick;
    private JoinMeetingRepo joinMeetingRepo;
    private CountDownTimer recordCountDownTimer, meetingCountDownTimer, navigationCountDownTimer, leaveMeetingCount;
    private String viewPagerTag = "";
    private RadioGroup radioGroup;
    private ViewPager2 viewPager2;
    private MeetingPagerAdapter meetingPagerAdapter;
    private FragmentManager supportFragmentManager;
    private CallChatMessageListAdapter chatMessageListAdapter;
    /**
     * Last page position for which onPageSelected posted an idle state event itself. It changes
     * only when a selection jumps more than one page, so adjacent swipes leave it untouched.
     */
    private int prePosition;
    /**
     * Local camera and mic intent. Both start from the launching bundle, are forced to false by
     * join rules in initStreamStatus, and later follow the toggle buttons and host device
     * requests.
     */
    private boolean videoStatus = false;
    private boolean audioStatus = false;
    private RCRTCRoom rtcRoom;
    /**
     * Passed to setCameraStatus as the camera facing. It starts true and is flipped each time
     * switchCamera reports success, so reopening the camera keeps the last facing.
     */
    private boolean cameraMode = true;
    /**
     * Member list taken from MeetingRoomMemberManager in onCreate. orderMeetingUsers clears and
     * refills it in place rather than reassigning the field, so every holder of this list object
     * sees the new order.
     */
    private List<MeetingRoomUserInfo> userInfoList = null;
    /**
     * Entry for the remote user whose video stream is tagged ScreenShare or MediaFileVideo. It is
     * built when such a stream is found and set back to null when the shared resource stops.
     */
    private MeetingRoomUserInfo customResourceUserInfoBean;
    /**
     * Filled on a worker thread under its own lock on each audio report; its values are read as
     * the display names for the speaking banner.
     */
    private HashMap<String, String> currentSpeakMap = null;
    /**
     * Reused buffer for the speaking banner text. It is emptied at the start of each report that
     * has speakers.
     */
    private StringBuffer speakName;
    private DebugInfoAdapter debugInfoAdapter;
    /**
     * Tracks whether the debug panel is shown; showDebugLayout flips it on each tap of the network
     * icon.
     */
    private boolean isOpenDebug;

    private final int RADIO_DOUBLE = 2;
    private final int RADIO_THREE = 3;
    private final int RADIO_FOUR = 4;
    private final int RADIO_FIVE = 5;
    /**
     * Page index, counted from 1 for the first list page, mapped to the users for that page. It is
     * reused across orderMeetingUsers calls and cleared each time before refilling.
     */
    private HashMap<Integer, List<MeetingRoomUserInfo>> targetHashMap;
    /**
     * Set by startWhite and cleared by endWhite. A resource-stop for a whiteboard calls endWhite
     * only when this is true.
     */
    private boolean currentIsShowWhiteBroad = false;
    /**
     * 是否有共享资源
     */
    private boolean currentIsHaveResource = false;
    /**
     * JSON of the most recent meeting resource notification. onResume replays it to the screen
     * page when reJoinHereWhiteRoom was set.
     */
    private String resourceExtra;
    private CountDownTimer joinMeetingCountDownTimer;
    /**
     * True while a device-open prompt is showing, so a second request does not stack another
     * dialog on top.
     */
    private boolean isShowAlertDialog = false;
    /**
     * Set by the offline handler before leaving, so the observer in leaveMeetingOnly also hides
     * the progress bar and logs out.
     */
    private boolean leaveMeetingIsOutLoginClearCache = false;

    /**
     * Set when a whiteboard of type WHITE_CREATE_HERE_WHITE starts while another activity is in
     * front. onResume then posts NotifyScreenJoinHereWhiteEvent once and clears it.
     */
    private boolean reJoinHereWhiteRoom = false;

    /**
     * Builds the binding and the three view models, attaches the lifecycle observer and reads the
     * join bundle. EventBus registration comes last because EventBus delivers the sticky
     * SendRCRTCRoomEvent during registration, and that handler needs the views, the pager and
     * joinMeetingRepo to be ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataCallBinding = DataBindingUtil.setContentView(this, R.layout.activity_call_meeting);
        callMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(CallMeetingViewModel.class);
        memberManagerViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(MemberManagerViewModel.class);
        whiteViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(WhiteViewModel.class);
        eventCallClick = new EventCallClick();
        dataCallBinding.setCallViewModel(callMeetingViewModel);
        dataCallBinding.setClickEvent(eventCallClick);
        newCallMeetingLifecycle = new NewCallMeetingLifecycle();
        getLifecycle().addObserver(newCallMeetingLifecycle);
        dataCallBinding.meetingProgressBar.setVisibility(View.VISIBLE);
        viewPagerTag = "android:switcher:" + R.id.call_vp2 + ":";
        // Both member managers are initialised before the list is read from
        // MeetingRoomMemberManager.
        MeetingRoomMemberManager.getInstance().init();
        RoomFragmentMemberManager.getInstance().init();
        userInfoList = MeetingRoomMemberManager.getInstance().getUserInfoList();
        currentSpeakMap = new HashMap<>(16);
        currentSpeakMap.clear();
        // A failure while reading the bundle, for example a bad serializable extra, is caught and
        // leaves joinMeetingRepo null, which the check below turns into an exit.
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                videoStatus = bundle.getBoolean("video_status", false);
                audioStatus = bundle.getBoolean("audio_status", false);
                joinMeetingRepo = (JoinMeetingRepo) bundle.getSerializable("joinMeetingRepo");
                // The intended statuses are cached at once so other screens read the same starting
                // values before initStreamStatus applies the join rules.
                CacheManager.getInstance().cacheMeetingVideoStatus(videoStatus);
                CacheManager.getInstance().cacheMeetingAudioStatus(audioStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no join data there is no meeting id or number to show. endMeeting posts
        // EndMeetingEvent, leaves and finishes, and the return skips the view setup and EventBus
        // registration.
        if (joinMeetingRepo == null) {
            showToast(R.string.error);
            eventCallClick.endMeeting();
            return;
        }
        initView();
        initData();
        initListener();
        initUtil();
        EventBusUtil.getInstance().registerEventBus(this);
    }

    /**
     * Starts two one-shot timers whose onTick does nothing; only onFinish matters. The join timer
     * gives the RTC room 3 seconds to arrive, and the navigation timer hides the top and bottom
     * bars after 5 seconds.
     */
    private void initUtil() {
        joinMeetingCountDownTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // rtcRoom is set only by onEventReceiveRCRTCRoom. If it is still null at the
                // deadline, the meeting is left and the activity finishes, and finish also asks
                // the meeting library to quit.
                if (rtcRoom == null) {
                    showToast(R.string.meeting_join_error);
                    eventCallClick.leaveMeetingOnly();
                    finish();
                }
            }
        };
        joinMeetingCountDownTimer.start();
        navigationCountDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Bars are hidden only if the top view is still visible. The mic indicator is then
                // re-anchored above the chat panel when that panel is open, or to the bottom of
                // the parent otherwise.
                if (dataCallBinding.callTopView.getVisibility() == View.VISIBLE) {
                    dataCallBinding.callTopView.setVisibility(View.GONE);
                    dataCallBinding.callBottomView.setVisibility(View.GONE);
                    if (dataCallBinding.callMessageList.getVisibility() == View.VISIBLE) {
                        setMicImgAbove(dataCallBinding.callMessageList);
                    } else {
                        setMicImgAlignParentBottom();
                    }
                }
            }
        };
        navigationCountDownTimer.start();
    }

    /**
     * Handles being forced offline: it shows the spinner, uninitialises the RTC client and leaves
     * the meeting. After 3 seconds it hides the spinner and logs out. The flag is set before
     * leaveMeetingOnly so that its observer can also reach quitLogin when the quit result arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOffLineEvent(LibEvent.OnOffLineEvent event) {
        showToast(R.string.off_line);
        leaveMeetingIsOutLoginClearCache = true;
        dataCallBinding.meetingProgressBar.setVisibility(View.VISIBLE);
        RTCClient.getInstance().unInit();
        eventCallClick.leaveMeetingOnly();
        leaveMeetingCount = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (dataCallBinding.meetingProgressBar.getVisibility() == View.VISIBLE) {
                    dataCallBinding.meetingProgressBar.setVisibility(View.GONE);
                }
                quitLogin();
            }
        };
        leaveMeetingCount.start();
    }

    /**
     * Builds the pager, the page indicator radio group, the page callbacks, the first screen page
     * and the chat list. The radio buttons show which page is current, and they appear or hide as
     * the page count changes.
     */
    private void initView() {
        initDebugView();
        viewPager2 = dataCallBinding.callVp2;
        radioGroup = dataCallBinding.meetingRadioGroup;
        // Maps page positions 0 to 4 to the five indicator buttons. Positions past 4 are handled
        // by the range checks in onPageSelected instead of this map.
        Map<Integer, RadioButton> radioButtonMap = new HashMap<>(10);
        radioButtonMap.put(0, dataCallBinding.meetingRadioButtonOne);
        radioButtonMap.put(1, dataCallBinding.meetingRadioButtonTwo);
        radioButtonMap.put(2, dataCallBinding.meetingRadioButtonThree);
        radioButtonMap.put(3, dataCallBinding.meetingRadioButtonFour);
        radioButtonMap.put(4, dataCallBinding.meetingRadioButtonFive);

        supportFragmentManager = getSupportFragmentManager();
        meetingPagerAdapter = new MeetingPagerAdapter(supportFragmentManager, getLifecycle());
        viewPager2.setAdapter(meetingPagerAdapter);
        // Keeps the radio indicator, the return-to-screen button and the fragments in step with
        // the selected page.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                try {
                    // From page 3 onward the meetingReplaceScreen button is shown; its click
                    // handler in initListener jumps back to page 0.
                    if (position >= 3) {
                        dataCallBinding.meetingReplaceScreen.setVisibility(View.VISIBLE);
                    } else {
                        dataCallBinding.meetingReplaceScreen.setVisibility(View.GONE);
                    }
                    // Five buttons stand for any number of pages. With 8 pages (0 to 7), positions
                    // 0 to 3 check their own buttons, 4 to 6 check button four, and 7 checks
                    // button five. With 5 pages, position 4 fails both range checks and falls to
                    // the map, which gives button five. A position with no mapped button makes
                    // requireNonNull throw, and the catch below absorbs it.
                    radioGroup.clearCheck();
                    if (position > 3 && position < (meetingPagerAdapter.getItemCount() - 1)) {
                        dataCallBinding.meetingRadioButtonFour.setChecked(true);
                    } else if (position > 4 && position == (meetingPagerAdapter.getItemCount() - 1)) {
                        dataCallBinding.meetingRadioButtonFive.setChecked(true);
                    } else {
                        Objects.requireNonNull(radioButtonMap.get(position)).setChecked(true);
                    }
                    EventBus.getDefault().post(new Event.MeetingViewPagerCurrentPageEvent(position));
                    // A jump of more than one page, such as a radio tap or setCurrentItem(0) from
                    // page 5, may not produce the usual scroll states. An idle state event is
                    // posted here for the new page. For example, with prePosition 0, selecting 1
                    // posts nothing, while selecting 3 posts and stores 3.
                    if (prePosition != position && prePosition != position - 1 && prePosition != position + 1) {
                        prePosition = position;
                        EventBus.getDefault().post(new Event.MeetingViewPagerStateChangeEvent(ViewPager2.SCROLL_STATE_IDLE, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every scroll state change is forwarded with the current item, so fragments learn
            // when swiping starts and settles.
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                EventBus.getDefault().post(new Event.MeetingViewPagerStateChangeEvent(state, viewPager2.getCurrentItem()));
            }
        });
        // Runs when pages are added or removed, and updates the indicator visibility and the
        // offscreen limit.
        meetingPagerAdapter.setOnPageSizeChangeCallBack(new MeetingPagerAdapter.OnPageSizeChangeCallBack() {

            @Override
            public void onPageChange(int pageCount) {
                try {
                    // The radio group appears from 2 pages, and buttons three, four and five appear
                    // from 3, 4 and 5 pages.
                    if (pageCount >= 2) {
                        radioGroup.setVisibility(View.VISIBLE);
                    } else {
                        radioGroup.setVisibility(View.GONE);
                    }
                    controlVisible(pageCount);

                    // Setting the offscreen limit to the full page count keeps every page
                    // attached, so list fragments away from the current page can still receive
                    // member events.
                    if (viewPager2 != null && meetingPagerAdapter != null) {
                        viewPager2.setOffscreenPageLimit(meetingPagerAdapter.getItemCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void controlVisible(int pageCount) {
                if (pageCount >= 3) {
                    dataCallBinding.meetingRadioButtonThree.setVisibility(View.VISIBLE);
                } else {
                    dataCallBinding.meetingRadioButtonThree.setVisibility(View.GONE);
                }
                if (pageCount >= 4) {
                    dataCallBinding.meetingRadioButtonFour.setVisibility(View.VISIBLE);
                } else {
                    dataCallBinding.meetingRadioButtonFour.setVisibility(View.GONE);
                }
                if (pageCount >= 5) {
                    dataCallBinding.meetingRadioButtonFive.setVisibility(View.VISIBLE);
                } else {
                    dataCallBinding.meetingRadioButtonFive.setVisibility(View.GONE);
                }
            }
        });
        // Page 0 is the screen fragment. orderMeetingUsers treats getItemCount minus one as the
        // number of list pages and relies on this page being there.
        meetingPagerAdapter.addFragment(new MeetingScreenFragment(this));

        initChatList();
    }

    /**
     * Attaches the adapter that lists per-stream debug rows; updateDebugInfo refreshes it on each
     * network report.
     */
    private void initDebugView() {
        debugInfoAdapter = new DebugInfoAdapter(this);
        Objects.requireNonNull(dataCallBinding.debugLayout).debugInfoList.setAdapter(debugInfoAdapter);
    }

    /**
     * Shows or hides the debug panel on each tap of the network icon.
     */
    public void showDebugLayout() {
        isOpenDebug = !isOpenDebug;
        if (isOpenDebug) {
            Objects.requireNonNull(dataCallBinding.debugLayout).debugInfo.setVisibility(View.VISIBLE);
        } else {
            Objects.requireNonNull(dataCallBinding.debugLayout).debugInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Moves to a page requested by a fragment, but only when the requested index is not above the
     * current page count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventViewPagerLocate(Event.MeetingViewPagerLocatePageEvent event) {
        if (meetingPagerAdapter.getItemCount() >= event.getLocate()) {
            viewPager2.setCurrentItem(event.getLocate());
        }
    }

    /**
     * Runs when a video tile is tapped. An open chat panel is closed first, together with the
     * keyboard, and nothing else happens. Otherwise the bars are toggled, and showing them
     * restarts the 5-second auto-hide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickVideoItem(Event.ControlNavigationEvent event) {
        if (dataCallBinding.callMessageList.getVisibility() == View.VISIBLE) {
            dataCallBinding.callMessageList.setVisibility(View.GONE);
            KeyBoardUtil.closeKeyBoard(mActivity, mActivity.getCurrentFocus());
            if (dataCallBinding.callBottomView.getVisibility() == View.VISIBLE) {
                setMicImgAbove(dataCallBinding.callBottomView);
            } else {
                setMicImgAlignParentBottom();
            }
            return;
        }
        if (dataCallBinding.callTopView.getVisibility() == View.VISIBLE) {
            dataCallBinding.callTopView.setVisibility(View.GONE);
            dataCallBinding.callBottomView.setVisibility(View.GONE);
            setMicImgAlignParentBottom();
        } else {
            dataCallBinding.callTopView.setVisibility(View.VISIBLE);
            dataCallBinding.callBottomView.setVisibility(View.VISIBLE);
            navigationCountDownTimer.start();
            setMicImgAbove(dataCallBinding.callBottomView);
        }
    }

    /**
     * The chat list starts empty and only gains messages that were sent successfully or received
     * while this activity is registered.
     */
    private void initChatList() {
        // Alpha 204 out of 255 leaves the chat background about 80 percent opaque.
        dataCallBinding.callListChat.getBackground().setAlpha(204);
        chatMessageListAdapter = new CallChatMessageListAdapter();
        List<Message> messageList = new ArrayList<>();
        dataCallBinding.callListChat.setAdapter(chatMessageListAdapter);
        chatMessageListAdapter.setMessages(messageList);
    }

    /**
     * Sends a text message to the meeting chat. The sender name is the meeting nickname when one
     * is cached and the account name otherwise. A message is appended to the local list only in
     * onSuccess, so a failed send is only logged.
     */
    private void sendMessage(String content) {
        TextMessage message = new TextMessage(content);
        message.setUserInfo(new UserInfo(CacheManager.getInstance().getUserId(), CacheManager.getInstance().getMeetingUserName().isEmpty() ? CacheManager.getInstance().getUserName() : CacheManager.getInstance().getMeetingUserName(), Uri.parse(CacheManager.getInstance().getUserPortrait())));
        IMClient.getInstance().sendMessage(IMClient.getInstance().transformMessage(message), new SendMessageAdapter() {
            @Override
            public void onSuccess(Message message) {
                dataCallBinding.callListChat.setVisibility(View.VISIBLE);
                chatMessageListAdapter.addMessages(message);
                locateMessageLast();
                SLog.e("SealMeeting", "The interface sent a message successfully during the meeting：" + message.getContent());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                super.onError(message, errorCode);
                SLog.e("SealMeeting", "The interface failed to send a message during the meeting code：" + errorCode.getValue() + errorCode.getMessage());
            }
        });
    }

    /**
     * Scrolls the chat to its newest message; an empty list is left as it is.
     */
    private void locateMessageLast() {
        if (chatMessageListAdapter.getCount() > 0) {
            dataCallBinding.callListChat.smoothScrollToPosition(chatMessageListAdapter.getCount());
            dataCallBinding.callListChat.setSelection(chatMessageListAdapter.getCount());
        }
    }

    /**
     * Wires the non-bound controls: top-view visibility drives the system bars, the network icon
     * toggles the debug panel, the return button goes to page 0, and the chat button and close
     * button open and close the chat panel.
     */
    private void initListener() {
        dataCallBinding.callTopView.setOnTopViewVisibleChangeListener(new CustomMeetingTopView.OnTopViewVisibleChangeListener() {
            @Override
            public void onChange(int visible) {
                if (visible == View.VISIBLE) {
                    setBarVisibility(CallMeetingActivity.this, true);
                } else if (visible == View.GONE) {
                    setBarVisibility(CallMeetingActivity.this, false);
                }
            }
        });
        dataCallBinding.callTopNetState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugLayout();
            }
        });

        dataCallBinding.meetingReplaceScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(0);
                }
            }
        });

        // Opening the chat clears the unread badge and swaps the bottom bar for the chat panel. It
        // also re-applies the input keyboard setup each time.
        dataCallBinding.callBottomPeopleLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataCallBinding.callBottomMessageUnRead.getVisibility() == View.VISIBLE) {
                    dataCallBinding.callBottomMessageUnRead.setVisibility(View.GONE);
                }
                dataCallBinding.callBottomView.setVisibility(View.GONE);
                dataCallBinding.callMessageList.setVisibility(View.VISIBLE);
                dataCallBinding.callListChat.setVisibility(View.VISIBLE);
                setMicImgAbove(dataCallBinding.callMessageList);
                initInputKeyboard();

            }
        });
        // Closing the chat brings both bars back and restarts their 5-second auto-hide.
        dataCallBinding.callMessageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataCallBinding.callMessageList.setVisibility(View.GONE);
                dataCallBinding.callTopView.setVisibility(View.VISIBLE);
                dataCallBinding.callBottomView.setVisibility(View.VISIBLE);
                navigationCountDownTimer.start();
                setMicImgAbove(dataCallBinding.callBottomView);
                KeyBoardUtil.closeKeyBoard(mActivity, mActivity.getCurrentFocus());
            }
        });
    }

    /**
     * Points the input bar at the chatroom conversation whose id is the meeting id, and routes its
     * send, focus and mode-toggle callbacks to the chat panel layout.
     */
    private void initInputKeyboard() {
        dataCallBinding.callInputKeyboard.setConversation(Conversation.ConversationType.CHATROOM, CacheManager.getInstance().getMeetingId());
        dataCallBinding.callInputKeyboard.setExtensionClickListener(new ExtensionClickListenerAdapter() {
            @Override
            public void onSendToggleClick(View v, String text) {
                // Empty input is ignored, so blank messages are never sent.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                dataCallBinding.callMessageClose.setVisibility(View.VISIBLE);
                dataCallBinding.callListChat.setVisibility(View.VISIBLE);
                dataCallBinding.callInputKeyboard.collapseExtension();
                setMicImgAbove(dataCallBinding.callMessageList);
                sendMessage(text);
                KeyBoardUtil.closeKeyBoard(mActivity, mActivity.getCurrentFocus());
            }

            @Override
            public void onEditTextClick(EditText editText) {
                dataCallBinding.callListChat.setVisibility(View.VISIBLE);
                dataCallBinding.callMessageClose.setVisibility(View.VISIBLE);
                dataCallBinding.callBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onSimpleToggleClick(boolean isShowInputMode) {
                if (isShowInputMode) {
                    dataCallBinding.callMessageClose.setVisibility(View.VISIBLE);
                    dataCallBinding.callListChat.setVisibility(View.VISIBLE);
                } else {
                    dataCallBinding.callMessageClose.setVisibility(View.GONE);
                    dataCallBinding.callListChat.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Before the activity hands over to another screen, the orientation is locked to portrait.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetOrientationEvent(Event.CallMeetingJumpOtherEvent event) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Every received message is appended. The unread badge is shown only when the chat panel is
     * hidden, so it marks messages the user has not seen yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Event.OnReceiverMessageEvent event) {
        Message message = event.getMessage();
        if (dataCallBinding.callMessageList.getVisibility() != View.VISIBLE) {
            dataCallBinding.callBottomMessageUnRead.setVisibility(View.VISIBLE);
        } else {
            dataCallBinding.callBottomMessageUnRead.setVisibility(View.GONE);
        }
        chatMessageListAdapter.addMessages(message);
        locateMessageLast();
    }

    /**
     * The title shows the meeting number from the join data.
     */
    private void initData() {
        dataCallBinding.callTopTitle.setText(joinMeetingRepo.getNumber());
    }

    /**
     * 数据接收
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventReceiveRCRTCRoom(Event.SendRCRTCRoomEvent event) {
        // Arrives as a sticky event, possibly right as the activity registers. A null room ends
        // the meeting. Otherwise the room is stored, which also stops the join timeout from
        // acting, and the meeting values are cached before any member layout work starts.
        if (event.getRcrtcRoom() == null) {
            showToast(getResourceString(R.string.join_rtc_room_error));
            eventCallClick.endMeeting();
            return;
        } else {
            rtcRoom = event.getRcrtcRoom();
        }
        // The session id cached here is what the record-stop requests send along with the meeting
        // id.
        CacheManager.getInstance().cacheMeetingSessionId(event.getRcrtcRoom().getSessionId());
        CacheManager.getInstance().cacheMeetingCallStatus(true);
        CacheManager.getInstance().cacheMeetingId(joinMeetingRepo.getId());
        CacheManager.getInstance().cacheMeetingJoinIsCloseCamera(joinMeetingRepo.isJoinForceCloseCamera());
        CacheManager.getInstance().cacheMeetingJoinIsCloseMic(joinMeetingRepo.isJoinForceCloseMic());
        // The share time text is the start formatted with SHARE_TIME_FORMAT, which ends in a dash,
        // followed by the end hour and minute.
        CacheManager.getInstance().cacheMeetingShareEmailTime(TimeUtil.formatTimeSimpleToString(joinMeetingRepo.getStartDt(), SHARE_TIME_FORMAT) + TimeUtil.formatTimeHM(joinMeetingRepo.getEndDt()));
        CacheManager.getInstance().cacheShareLink(SHARELINK + joinMeetingRepo.getId());
        // Order matters: stream state needs rtcRoom, setViewData builds the member pages, the
        // clock starts, and then any resource already cached is replayed with isCreate true so the
        // screen page shows it.
        initStreamStatus();
        setViewData();
        startTimerTask();
        initMeetingResource(CacheManager.getInstance().getMeetingResource(), true);
    }

    /**
     * Applies the join rules to the local devices. A forced-close mic or camera overrides the
     * choice from the intent and is switched off. The speaker is turned off when a Bluetooth A2DP
     * device or wired headset is connected and turned on otherwise. The resulting statuses are
     * cached again.
     */
    private void initStreamStatus() {
        boolean forceCloseMic = joinMeetingRepo.isJoinForceCloseMic();
        boolean forceCloseCamera = joinMeetingRepo.isJoinForceCloseCamera();
        if (forceCloseMic) {
            audioStatus =false;
            dataCallBinding.callMic.setSelected(false);
            RTCClient.getInstance().setLocalMicEnable(false);
        } else {
            RTCClient.getInstance().setLocalMicEnable(audioStatus);
            dataCallBinding.callMic.setSelected(audioStatus);
        }
        if (forceCloseCamera) {
            videoStatus = false;
            dataCallBinding.callBottomVideoImg.setSelected(false);
            RTCClient.getInstance().setCameraStatus(false,false);
        } else {
            dataCallBinding.callBottomVideoImg.setSelected(videoStatus);
            RTCClient.getInstance().setCameraStatus(videoStatus, cameraMode);
        }
        // With headphones attached, the speaker is switched off and the speaker button shows its
        // closed label.
        if (BluetoothUtil.hasBluetoothA2dpConnected() || BluetoothUtil.isWiredHeadsetOn(mContext)) {
            RTCClient.getInstance().setSpeakerEnable(false);
            dataCallBinding.callBottomAudioImg.setSelected(false);
            dataCallBinding.callBottomAudioTv.setText(R.string.call_bottom_audio_close);
        } else {
            RTCClient.getInstance().setSpeakerEnable(true);
            dataCallBinding.callBottomAudioImg.setSelected(true);
            dataCallBinding.callBottomAudioTv.setText(R.string.call_bottom_audio_open);
        }
        CacheManager.getInstance().cacheMeetingVideoStatus(videoStatus);
        CacheManager.getInstance().cacheMeetingAudioStatus(audioStatus);
        // When both mic and camera are forced closed, both statuses are already false, so nothing
        // is published. Otherwise the default stream is published once, if either device is on and
        // the cache says it has not been published yet.
        if (!forceCloseMic || !forceCloseCamera) {
            if (videoStatus || audioStatus) {
                if (!CacheManager.getInstance().getMeetingPublishDefStatus()) {
                    RTCClient.getInstance().publishDefaultStream(rtcRoom);
                }
            }
        }
    }

    /**
     * Registers the local user, then each remote user already in the room, subscribing to their
     * audio streams. It then fetches profiles for the whole list, and the observer merges names
     * and portraits by user id before the first call to orderMeetingUsers.
     */
    private void setViewData() {
        callMeetingViewModel.dispacherSelfResource(userInfoList, ActionType.USER_JOIN_ROOM);
        // The view model's copy of the room's remote users is iterated, not the room's own
        // collection.
        List<RCRTCRemoteUser> rcrtcRemoteUserList = callMeetingViewModel.copyRemoteList(rtcRoom.getRemoteUsers());
        if (rcrtcRemoteUserList.size() > 0) {
            for (int i = 0; i < rcrtcRemoteUserList.size(); i++) {
                callMeetingViewModel.dispacherRemoteUserResource(userInfoList, rcrtcRemoteUserList.get(i), ActionType.USER_JOIN_ROOM);
                // Only audio is subscribed here. Video subscription for a shared screen or media
                // file goes through checkCustomStreamCreateVideo.
                RTCClient.getInstance().subscribeAudioStream(rcrtcRemoteUserList.get(i).getStreams(), null);
            }
        }
        if (userInfoList.size() > 0) {
            callMeetingViewModel.memberListUserInfoDetailsByInit(userInfoList);
            callMeetingViewModel.getMeetingUserInfoRepoByIdsByInit().observe(this, new Observer<List<MeetingUserInfoRepo>>() {
                @Override
                public void onChanged(List<MeetingUserInfoRepo> meetingUserInfoRepoList) {
                    if (meetingUserInfoRepoList != null) {
                        if (meetingUserInfoRepoList.size() > 0) {
                            for (int i = 0; i < userInfoList.size(); i++) {
                                MeetingRoomUserInfo roomUserInfo = userInfoList.get(i);
                                for (int y = 0; y < meetingUserInfoRepoList.size(); y++) {
                                    MeetingUserInfoRepo roomUserInfoRepo = meetingUserInfoRepoList.get(y);
                                    // Matching is by user id, and the inner loop stops at the
                                    // first match, so each member takes the first profile with its
                                    // id.
                                    if (roomUserInfo.getUserId().equals(roomUserInfoRepo.getUserId())) {
                                        roomUserInfo.setName(roomUserInfoRepo.getUserName());
                                        roomUserInfo.setPortrait(roomUserInfoRepo.getPortrait());
                                        break;
                                    }
                                }
                            }
                        }
                        // A cached resource may be stale if its sharer has left.
                        // checkCustomResourceReSetValue may clear it, so the next line re-reads
                        // the cache to decide between the speaking layout and the resource layout.
                        if (!CacheManager.getInstance().getMeetingResource().isEmpty()) {
                            checkCustomResourceReSetValue();
                        }
                        orderMeetingUsers(userInfoList, CacheManager.getInstance().getMeetingResource().isEmpty(), false, true);
                    }
                }
            });
        }
    }

    /**
     * Keeps a cached whiteboard resource as it is. For a screen or media-file resource, the remote
     * users are scanned for a VIDEO stream tagged ScreenShare or MediaFileVideo. If none exists,
     * the cached resource and currentIsHaveResource are cleared.
     */
    private void checkCustomResourceReSetValue() {
        ResourceBean customResourceBean = new Gson().fromJson(CacheManager.getInstance().getMeetingResource(), ResourceBean.class);
        if (customResourceBean.getResourceType() == ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType()) {
            return;
        }
        boolean isHaveShare = false;
        // The loop condition stops the outer scan as soon as the inner loop finds a matching
        // stream.
        for (int i = 0; i < userInfoList.size() && !isHaveShare; i++) {
            MeetingRoomUserInfo userInfo = userInfoList.get(i);
            if (userInfo.getRcrtcRemoteUser() != null && userInfo.getRcrtcRemoteUser().getStreams() != null && userInfo.getRcrtcRemoteUser().getStreams().size() > 0) {
                for (RCRTCInputStream stream : userInfo.getRcrtcRemoteUser().getStreams()) {
                    if (stream.getMediaType() != RCRTCMediaType.VIDEO) {
                        continue;
                    }
                    if (stream.getTag().equals("ScreenShare")) {
                        isHaveShare = true;
                        break;
                    } else if (stream.getTag().equals("MediaFileVideo")) {
                        isHaveShare = true;
                        break;
                    }
                }
            }
        }
        if (!isHaveShare) {
            CacheManager.getInstance().cacheMeetingResource("");
            currentIsHaveResource = false;
        }
    }

    /**
     * Lays users out across the pager. A null list means the field. isCanSpeak true means there is
     * no shared resource, so page 0 shows one or two users; false means page 0 shows the resource
     * and every user goes to list pages. isScreen is handed to the view model's reorder.
     * allUserList copies the new order back into the field. Any exception shows the error toast.
     */
    private void orderMeetingUsers(List<MeetingRoomUserInfo> userInfoList, boolean isCanSpeak, boolean isScreen, boolean allUserList) {
        try {
            // The view model puts speakers first, given the room's remote users. The rest of this
            // method works on the list it returns.
            List<MeetingRoomUserInfo> resourceUserList = memberManagerViewModel
                    .reSetUserListBySpeakerToTop(userInfoList == null ? this.userInfoList : userInfoList, rtcRoom.getRemoteUsers(), isScreen);
            // When allUserList is false, the field keeps its order and only the pages change.
            if (allUserList) {
                this.userInfoList.clear();
                this.userInfoList.addAll(resourceUserList);
            }
            int listPageCount = callMeetingViewModel.calculateCreateNum(resourceUserList, isCanSpeak);
            // Grow or shrink the pager until it holds the screen page plus the calculated list pages
            while (meetingPagerAdapter.getItemCount() - 1 != listPageCount) {
                if (meetingPagerAdapter.getItemCount() - 1 < listPageCount) {
                    meetingPagerAdapter.addFragment(new MeetingListFragment(this, meetingPagerAdapter.getItemCount(), null));
                } else {
                    meetingPagerAdapter.removeFragment();
                }
            }
            // With no resource and at most two users, page 0 shows them all and no list pages are
            // filled, so the method stops here. With more users, only the first goes to page 0 and
            // is removed from the working list.
            if (isCanSpeak) {
                if (resourceUserList.size() <= 2) {
                    EventBus.getDefault().postSticky(new Event.SendUserToScreenFragmentEvent(resourceUserList));
                    if (dataCallBinding.meetingProgressBar.getVisibility() == View.VISIBLE) {
                        dataCallBinding.meetingProgressBar.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    List<MeetingRoomUserInfo> openCameraList = new ArrayList<>();
                    openCameraList.add(resourceUserList.get(0));
                    resourceUserList.remove(0);
                    EventBus.getDefault().postSticky(new Event.SendUserToScreenFragmentEvent(openCameraList));
                }
            } else {
                // With a resource, page 0 is given the sharer's stream instead of a member.
                checkCustomStreamCreateVideo();
            }
            // When no users are left for list pages, targetHashMap is not touched and nothing more
            // is posted.
            if (resourceUserList.size() < 1) {
                return;
            }
            // The initial capacity is sized from the page count.
            if (targetHashMap == null) {
                targetHashMap = new HashMap<>((int) (meetingPagerAdapter.getItemCount() * 1.5) + 1);
            } else {
                targetHashMap.clear();
            }
            // Hands out the remaining users in chunks of at most 4 per list page, keyed from page
            // 1. For example, 9 users and listPageCount 3 give pages 1, 2 and 3 with 4, 4 and 1 users.
            // The iterator removes each user it takes, so resourceUserList is empty afterwards.
            int index = 1;
            Iterator<MeetingRoomUserInfo> iterator = resourceUserList.iterator();
            while (index <= listPageCount) {
                List<MeetingRoomUserInfo> list = new ArrayList<>();
                while (iterator.hasNext() && list.size() < 4) {
                    list.add(iterator.next());
                    iterator.remove();
                }
                targetHashMap.put(index, list);
                index++;
            }
            // Posted sticky so list fragments created later still receive their users when they
            // register.
            if (targetHashMap.size() > 0) {
                EventBus.getDefault().postSticky(new Event.SendUserToTargetFragmentEvent(targetHashMap));
            }
            if (dataCallBinding.meetingProgressBar.getVisibility() == View.VISIBLE) {
                dataCallBinding.meetingProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.error);
        }
    }

    /**
     * Runs when a member is moved onto the screen page. That member is taken out of the field, the
     * other members are laid out without rewriting the field, and the member is then put back at
     * index 0. The break right after the remove avoids modifying the list while the for-each is
     * still iterating it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScreenMemberReplaceReOrder(Event.ScreenMemberReplaceReOrderEvent event) {
        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
            if (roomUserInfo.getUserId().equals(event.getMeetingRoomUserInfo().getUserId())) {
                userInfoList.remove(roomUserInfo);
                break;
            }
        }
        orderMeetingUsers(userInfoList, false, false, false);
        userInfoList.add(0, event.getMeetingRoomUserInfo());
    }

    /**
     * Only removal is handled, and only for a position inside the current page count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetFragment(Event.SetFragmentEvent event) {
        if (!event.isAdd() && meetingPagerAdapter.getItemCount() >= event.getPosition() + 1) {
            meetingPagerAdapter.removeFragment(event.getPosition());
        }
    }

    /**
     * A fragment can ask to drop its page, to re-run the layout with its own flags, or both;
     * removal happens first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingReOrder(Event.MeetingReOrderMemberAndOperatorEvent event) {
        if (event.isDelete() && meetingPagerAdapter.getItemCount() >= event.getPageLocation()) {
            meetingPagerAdapter.removeFragment(event.getPageLocation());
        }
        if (event.isReOrder()) {
            orderMeetingUsers(userInfoList, event.isContainScreenFragment(), event.isFilterIdentity(), event.isUpdateLocalList());
        }
    }

    /**
     * Fetches the meeting info to sync recording state. Every member caches the record flag, but
     * only the host continues. If recording is on and began earlier than now, the remaining part
     * of the five-minute limit is restarted. For example, a recording that started 60000 ms ago
     * gets 240000 ms; one older than 300000 ms is stopped instead.
     */
    private void requestMeetingInfo() {
        callMeetingViewModel.getMeetingInfoByCheckRecord(CacheManager.getInstance().getMeetingId());
        callMeetingViewModel.getMeetingInfoRepoByCheckRecord().observe(this, new Observer<MeetingInfoRepo>() {
            @Override
            public void onChanged(MeetingInfoRepo meetingInfoRepo) {
                if (meetingInfoRepo == null) {
                    return;
                }
                // A nonzero record status counts as recording.
                CacheManager.getInstance().cacheMeetingRecordStatus(meetingInfoRepo.getRecordStatus() != 0);
                if (!CacheManager.getInstance().getMeetingHostId().equals(CacheManager.getInstance().getUserId())) {
                    return;
                }
                if (meetingInfoRepo.getRecordStatus() != 0) {
                    long currentTime = System.currentTimeMillis();
                    long recordStartTime = meetingInfoRepo.getRecordStartDt();
                    if (recordStartTime < currentTime) {
                        long phaseTime = currentTime - recordStartTime;
                        if (CallMeetingActivity.recordTime > phaseTime) {
                            startRecordTimer(CallMeetingActivity.recordTime - (phaseTime));
                        } else {
                            stopRecordTimer();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the time since the RTC room arrived as hh:mm:ss. It is measured with elapsedRealtime,
     * so changes to the wall clock do not affect it. The Integer.MAX_VALUE duration in
     * milliseconds, about 24.8 days, keeps the ticker running for the whole meeting. For example,
     * 3725 seconds shows as 01:02:05. The "00" pattern only sets a minimum width, so 100 hours or
     * more still show in full.
     */
    private void startTimerTask() {
        try {
            long startMs = SystemClock.elapsedRealtime();
            DecimalFormat hhDecimalFormat = new DecimalFormat("00");
            DecimalFormat mmDecimalFormat = new DecimalFormat("00");
            DecimalFormat ssDecimalFormat = new DecimalFormat("00");
            meetingCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int time = (int) ((SystemClock.elapsedRealtime() - startMs) / 1000);
                    int hh, mm, ss;
                    hh = time / 3600;
                    mm = time % 3600 / 60;
                    ss = time % 60;
                    String hhText = hhDecimalFormat.format(hh);
                    String mmText = mmDecimalFormat.format(mm);
                    String ssText = ssDecimalFormat.format(ss);
                    String timer = new String(hhText + ":" + mmText + ":" + ssText);
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            dataCallBinding.callTopTime.setText(timer);
                        }
                    });
                }

                @Override
                public void onFinish() {
                }
            };
            meetingCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.error);
        }

    }

    /**
     * A start event begins a full five-minute countdown; an end event clears the flag and cancels
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingRecordStatusChange(Event.MeetingRecordStatusChangeEvent event) {
        if (event.getStatus() == Event.MeetingRecordStatusChangeEvent.RecordStatus.RECORD_STATUS_START) {
            startRecordTimer(recordTime);
        } else if (event.getStatus() == Event.MeetingRecordStatusChangeEvent.RecordStatus.RECORD_STATUS_END) {
            stopRecordTimer();
        }
    }

    /**
     * Creates the countdown on first use. Each call then cancels it and starts it again, so
     * repeated starts restart the count.
     */
    private void startRecordTimer(long millisInFuture) {
        if (recordCountDownTimer == null) {
            recordCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The recording may have been stopped already by other means, so the stop
                    // request is sent only if the cache still says recording. The observer is
                    // bound to the activity ActivityManager reports as last, so the toast and
                    // MeetingRecordMostTimeEvent reach whichever screen is in front.
                    if (CacheManager.getInstance().getMeetingRecordStatus()) {
                        memberManagerViewModel.recordMeetingStop(CacheManager.getInstance().getMeetingId(),
                                CacheManager.getInstance().getMeetingSessionId());
                        memberManagerViewModel.getMeetingStopRecordLiveData().observe(ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getLastSimpleName()), new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean aBoolean) {
                                if (aBoolean) {
                                    CacheManager.getInstance().cacheMeetingRecordStatus(false);
                                    showToast(R.string.dialog_record_auto_end);
                                    EventBus.getDefault().post(new Event.MeetingRecordMostTimeEvent());
                                }
                            }
                        });
                    }
                }
            };
        }
        recordCountDownTimer.cancel();
        recordCountDownTimer.start();
    }

    /**
     * Clears the record flag before cancelling, so a countdown that has been cancelled would not
     * stop the recording again.
     */
    private void stopRecordTimer() {
        CacheManager.getInstance().cacheMeetingRecordStatus(false);
        if (recordCountDownTimer != null) {
            recordCountDownTimer.cancel();
        }
    }

    /**
     * Applies member-info messages. Null messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingMemberMessage(Event.OnReceiveMeetingMemberEvent event) {
        MeetingMemberMessage meetingMemberMessage = event.getMeetingMemberMessage();
        if (meetingMemberMessage == null) {
            return;
        }
        // type 1: a member changed the display name
        if (meetingMemberMessage.getType() == 1) {
            // When the rename targets the local user, the new name is cached, and sendMessage uses
            // it as the chat sender name.
            if (meetingMemberMessage.getTargetId().equals(CacheManager.getInstance().getUserId())) {
                CacheManager.getInstance().cacheMeetingUserName(meetingMemberMessage.getTargetName());
            }
            for (int i = 0; i < userInfoList.size(); i++) {
                MeetingRoomUserInfo userInfo = userInfoList.get(i);
                if (userInfo.getUserId().equals(meetingMemberMessage.getTargetId())) {
                    userInfo.setName(meetingMemberMessage.getTargetName());
                    break;
                }
            }
        }
    }

    /**
     * Updates the network icon from the rtt of each status report and refreshes the debug panel
     * with the same report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetStateChange(RTCEvent.NetStateChangeEvent event) {
        int rtt = event.getStatusReport().rtt;
        if (rtt < NET_VALUE_100) {
            dataCallBinding.callTopNetState.setImageResource(R.mipmap.call_title_netstate);
        } else if (rtt >= NET_VALUE_100 && rtt < NET_VALUE_600) {
            dataCallBinding.callTopNetState.setImageResource(R.mipmap.call_title_netstate_medium);
        } else {
            dataCallBinding.callTopNetState.setImageResource(R.mipmap.call_title_netstate_bad);
        }
        updateDebugInfo(event.getStatusReport());
    }

    /**
     * Shows send and receive bitrates and rtt, and hands the parsed per-stream rows and the member
     * list to the debug adapter.
     */
    private void updateDebugInfo(StatusReport report) {
        Objects.requireNonNull(dataCallBinding.debugLayout).debugInfoBitrateSend.setText(String.valueOf(report.bitRateSend));
        dataCallBinding.debugLayout.debugInfoBitrateRcv.setText(String.valueOf(report.bitRateRcv));
        dataCallBinding.debugLayout.debugInfoRttSend.setText(String.valueOf(report.rtt));
        debugInfoAdapter.setStatusBeanList(RTCClient.getInstance().parseToDebugInfoList(report), this.userInfoList);
    }

    /**
     * Handles meeting-level notifications from other users: meeting end leaves the screen, and
     * resource start and stop update the cached resource and the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingResource(LibEvent.MeetingResourceEvent event) {
        // Notifications caused by the current user's own operations are ignored
        if (event.getOperatorId() != null && event.getOperatorId().equals(CacheManager.getInstance().getUserId())) {
            return;
        }
        // Meeting end goes through endMeeting, so a host still sees the end-or-leave dialog.
        if (event.getAction() == MeetingNotifyAction.MEETING_END.getCode()) {
            eventCallClick.endMeeting();
            showToast(R.string.call_meeting_end);
        } else {
            // Stored before acting so onResume can replay it.
            resourceExtra = event.getExtra();
            if (event.getAction() == MeetingNotifyAction.MEETING_RESOURCE_START.getCode()) {
                initMeetingResource(resourceExtra, true);
                // If another activity is in front when a whiteboard of type
                // WHITE_CREATE_HERE_WHITE starts, the screen page is told to join it when this
                // activity resumes.
                if (!getLastResumeActivityIsCurrent()) {
                    ResourceBean resourceBean = new Gson().fromJson(resourceExtra, ResourceBean.class);
                    if (resourceBean.getResourceType() == ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType()) {
                        if (resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode()) {
                            reJoinHereWhiteRoom = true;
                        }
                    }
                }
            } else if (event.getAction() == MeetingNotifyAction.MEETING_RESOURCE_STOP.getCode()) {
                initMeetingResource(resourceExtra, false);
                reJoinHereWhiteRoom = false;
            }
        }
    }

    /**
     * Replays a whiteboard start that arrived while another activity was in front. It also unmutes
     * the default video stream when the camera is on and the stream is published.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (reJoinHereWhiteRoom) {
            EventBus.getDefault().post(new Event.NotifyScreenJoinHereWhiteEvent(resourceExtra));
            reJoinHereWhiteRoom = false;
        }
        if (videoStatus && CacheManager.getInstance().getMeetingPublishDefStatus()) {
            RCRTCEngine.getInstance().getDefaultVideoStream().mute(false);
        }
    }

    /**
     * Finds the first remote user with a VIDEO stream tagged ScreenShare or MediaFileVideo, builds
     * the sharer entry at index 0, and subscribes to that video. It then fetches the sharer's
     * profile and posts the entry to the screen page. Nothing happens when no resource is cached.
     */
    private void checkCustomStreamCreateVideo() {
        if (CacheManager.getInstance().getMeetingResource().isEmpty()) {
            return;
        }
        for (int i = 0; i < userInfoList.size(); i++) {
            MeetingRoomUserInfo userInfo = userInfoList.get(i);
            boolean hasBreak = false;
            if (userInfo.getRcrtcRemoteUser() != null && userInfo.getRcrtcRemoteUser().getStreams() != null && userInfo.getRcrtcRemoteUser().getStreams().size() > 0) {
                for (RCRTCInputStream stream : userInfo.getRcrtcRemoteUser().getStreams()) {
                    if (stream.getMediaType() != RCRTCMediaType.VIDEO) {
                        continue;
                    }
                    if (stream.getTag().equals("ScreenShare") || stream.getTag().equals("MediaFileVideo")) {
                        customResourceUserInfoBean = callMeetingViewModel.createUserInfoBean(0, userInfo.getRcrtcRemoteUser(), ActionType.USER_PUBLISH_CUSTOM_RESOURCE);
                        RTCClient.getInstance().subscribeVideoStream(stream, null);
                        callMeetingViewModel.memberUserInfoDetailByCheckCustomStream(customResourceUserInfoBean.getUserId());
                        callMeetingViewModel.getMeetingUserInfoByCheckCustomStream().observe(this, new Observer<MeetingUserInfoRepo>() {
                            @Override
                            public void onChanged(MeetingUserInfoRepo meetingUserInfoRepo) {
                                if (meetingUserInfoRepo != null) {
                                    customResourceUserInfoBean.setName(meetingUserInfoRepo.getUserName());
                                    customResourceUserInfoBean.setPortrait(meetingUserInfoRepo.getPortrait());
                                }
                                // Posted even when the profile lookup returns null, so the stream
                                // is shown without a name or portrait.
                                EventBus.getDefault().post(new Event.SendScreenShareResourceEvent(customResourceUserInfoBean));
                            }
                        });
                        hasBreak = true;
                        break;
                    }
                }
            }
            // Stops the outer scan after the first sharer, so at most one shared stream is
            // subscribed per call.
            if (hasBreak) {
                break;
            }
        }
    }

    /**
     * @param extra    共享资源的 JSON 描述
     * @param isCreate 区分操作的是否是共享资源的状态不仅仅是共享资源，如果存在白板则需要销毁，其他共享则不需要后续操作
     */
    private void initMeetingResource(String extra, boolean isCreate) {
        // A null or empty description means there is no resource, so nothing changes.
        if (extra == null || extra.isEmpty()) {
            return;
        }
        ResourceBean resourceBean = new Gson().fromJson(extra, ResourceBean.class);
        // On create, the resource is cached, the pager goes to page 0 and users are laid out with
        // the resource on page 0. For a whiteboard: when a speaker is set and it is the local
        // user, WhiteActivity opens with the board details; otherwise, for the two listed board
        // types, the whiteboard is shown on the screen page.
        if (isCreate) {
            CacheManager.getInstance().cacheMeetingResource(extra);
            currentIsHaveResource = true;
            int type = resourceBean.getResourceType();
            viewPager2.setCurrentItem(0);
            // isCanSpeak false moves every member onto list pages so page 0 can show the resource.
            orderMeetingUsers(null, false, false, true);
            if (type == ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType()) {
                // An empty speaker id means no speaker is set, so the whiteboard goes straight to
                // the screen page.
                if (!CacheManager.getInstance().getMeetingSpeakerId().isEmpty()) {
                    if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingSpeakerId())) {
                        ResourceBean.ResourceContent resourceContent = resourceBean.getResourceContent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("meetingJoinWhite", new WhiteInfoBean(resourceContent.getType(), resourceContent.getHwUuid(), resourceContent.getHwRoomToken(), resourceContent.getRcUrl()));
                        bundle.putSerializable("joinMeetingRepo", joinMeetingRepo);
                        bundle.putString("meeting_white_extra", extra);
                        jumpActionAndSetData(WhiteActivity.class, false, bundle);
                    } else if (resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode() || resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_RONGCLOUD_WHITE.getCode()) {
                        startWhite();
                    }
                } else if (resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode() || resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_RONGCLOUD_WHITE.getCode()) {
                    startWhite();
                }
            } else if (type == ResourceType.RESOURCE_TYPE_SHARE_SCREEN.getType()) {

            } else if (type == ResourceType.RESOURCE_TYPE_MEDIA_FILE.getType()) {

            }
        } else {
            // On stop, the cache is cleared and the speaking layout is restored. isScreen is true
            // when no speaker is set. The whiteboard is closed if it was shown. For a screen or
            // media-file share, the sharer's screen view is cleared in the member list, and the
            // sharer entry is dropped.
            CacheManager.getInstance().cacheMeetingResource("");
            currentIsHaveResource = false;
            int type = resourceBean.getResourceType();
            orderMeetingUsers(null, true, CacheManager.getInstance().getMeetingSpeakerId().isEmpty(), true);
            if (type == ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType()) {
                if (currentIsShowWhiteBroad) {
                    endWhite();
                }
            } else if (type == ResourceType.RESOURCE_TYPE_SHARE_SCREEN.getType()) {
                // Only the entry with the sharer's id loses its screen view; the rest of that
                // user's entry stays.
                if (customResourceUserInfoBean != null) {
                    for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
                        if (roomUserInfo.getUserId().equals(customResourceUserInfoBean.getUserId())) {
                            roomUserInfo.setScreenVideoView(null);
                        }
                    }
                }
            } else if (type == ResourceType.RESOURCE_TYPE_MEDIA_FILE.getType()) {
                if (customResourceUserInfoBean != null) {
                    for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
                        if (roomUserInfo.getUserId().equals(customResourceUserInfoBean.getUserId())) {
                            roomUserInfo.setScreenVideoView(null);
                        }
                    }
                }
            }
            customResourceUserInfoBean = null;
        }
    }

    /**
     * Shows the whiteboard on page 0 with swiping still enabled, re-anchors the mic indicator to
     * the bottom bar's state, and restarts the bar auto-hide.
     */
    private void startWhite() {
        viewPager2.setCurrentItem(0);
        viewPager2.setUserInputEnabled(true);
        if (dataCallBinding.callBottomView.getVisibility() == View.VISIBLE) {
            setMicImgAbove(dataCallBinding.callBottomView);
        } else {
            setMicImgAlignParentBottom();
        }
        navigationCountDownTimer.start();
        currentIsShowWhiteBroad = true;
    }

    /**
     * The auto-hide restarts only when the bottom bar is visible; otherwise the mic indicator is
     * anchored to the bottom of the parent.
     */
    private void endWhite() {
        currentIsShowWhiteBroad = false;
        if (dataCallBinding.callBottomView.getVisibility() == View.VISIBLE) {
            setMicImgAbove(dataCallBinding.callBottomView);
            navigationCountDownTimer.start();
        } else {
            setMicImgAlignParentBottom();
        }
        viewPager2.setUserInputEnabled(true);
    }

    /**
     * Pins or unpins a member through the view model, then lays the pages out again. Two users or
     * fewer need no relayout. Without a resource, the user cached as the meeting screen user is
     * removed from a copy of the list, because page 0 already shows them. The field is rewritten
     * only when a resource is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetUserTop(Event.MeetingSetTopEvent event) {
        callMeetingViewModel.setTopData(userInfoList, event.getUserId(), event.isTop());
        if (userInfoList.size() <= 2) {
            return;
        }
        List<MeetingRoomUserInfo> list = new ArrayList<>(userInfoList);
        if (!currentIsHaveResource) {
            Iterator<MeetingRoomUserInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                MeetingRoomUserInfo roomUserInfo = iterator.next();
                if (roomUserInfo.getUserId().equals(CacheManager.getInstance().getMeetingScreenUserId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        orderMeetingUsers(list, currentIsHaveResource, false, currentIsHaveResource);
    }

    /**
     * 成员操作通知
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(LibEvent.MemberOperationEvent event) {
        // Handles member operations at priority 100, so this subscriber gets each event before
        // lower-priority ones. The four actions handled are being kicked, a host transfer, a
        // speaker being set and a speaker being unset.
        OperationMemberMessage operationMemberMessage = event.getOperationMemberMessage();
        if (operationMemberMessage.getAction() == OperationMemberMessage.OperationType.KICKED.getCode()) {
            //收到踢人通知
            if (CacheManager.getInstance().getUserId().equals(operationMemberMessage.getTargetId())) {
                // Only a kick that targets the local user ends the meeting; kicks of other users
                // are just logged.
                ToastUtil.showToast(getResourceString(R.string.self_tick_room));
                eventCallClick.endMeeting();
            } else {
                SLog.e("SealMeeting", operationMemberMessage.getTargetId() + "He was kicked out of the room");
            }
        } else if (operationMemberMessage.getAction() == OperationMemberMessage.OperationType.TRANSFER_HOST.getCode()) {
            //转让主持人
            CacheManager.getInstance().cacheMeetingHostId(operationMemberMessage.getTargetId());
            // When the local user becomes host, it fetches the meeting's join mic and camera rules
            // and the lock status and broadcasts both. Any other new host clears these cached
            // values for the local user. The observer is bound to the activity the base class
            // reports as last resumed.
            if (operationMemberMessage.getTargetId().equals(CacheManager.getInstance().getUserId())) {
                showToast(R.string.self_transfer_host);
                callMeetingViewModel.getMeetingInfoByChangeHostBySelf(CacheManager.getInstance().getMeetingId());
                callMeetingViewModel.getMeetingInfoRepoByChangeHostBySelf().observe(getLastResumeActivity(), new Observer<MeetingInfoRepo>() {
                    @Override
                    public void onChanged(MeetingInfoRepo meetingInfoRepo) {
                        CacheManager.getInstance().cacheMeetingJoinIsCloseMic(meetingInfoRepo.isJoinForceCloseMic());
                        CacheManager.getInstance().cacheMeetingJoinIsCloseCamera(meetingInfoRepo.isJoinForceCloseCamera());
                        EventBus.getDefault().post(new Event.SendJoinMeetingMicAndCameraStatusEvent(meetingInfoRepo.isJoinForceCloseMic(), meetingInfoRepo.isJoinForceCloseCamera()));
                    }
                });
                // The lock status is cached and posted only on success; a failure is logged and
                // the old value stays.
                MeetingLibManager.getInstance().requestMeetingControlInfo(CacheManager.getInstance().getMeetingId(), new OnRequestMeetingControlInfo() {

                    @Override
                    public void onSuccess(MeetingControlInfoRepo meetingControlInfoRepo) {
                        CacheManager.getInstance().cacheMeetingStatusIsLock(meetingControlInfoRepo.getLockStatus() == LockStatus.LOCK.getStatus());
                        EventBus.getDefault().post(new Event.SendJoinMeetingLockStatusEvent(meetingControlInfoRepo.getLockStatus() == LockStatus.LOCK.getStatus()));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        SLog.e("SealMeeting", "Obtain will control the state failure  code:" + code + "--msg:" + msg);
                    }
                });
                EventBus.getDefault().post(new Event.MeetingHostChangeToSelfEvent());
            } else {
                CacheManager.getInstance().cacheMeetingJoinIsCloseMic(false);
                CacheManager.getInstance().cacheMeetingJoinIsCloseCamera(false);
                CacheManager.getInstance().cacheMeetingStatusIsLock(false);
            }
            // A new local host resumes any running recording countdown through requestMeetingInfo;
            // any other user stops the local countdown and clears the record flag.
            if (operationMemberMessage.getTargetId().equals(CacheManager.getInstance().getUserId())) {
                requestMeetingInfo();
            } else {
                stopRecordTimer();
            }
            // After a host change, the layout follows the cached resource: the speaking layout
            // when none is cached, the resource layout otherwise.
            orderMeetingUsers(null, CacheManager.getInstance().getMeetingResource().isEmpty(), true, true);
        } else if (operationMemberMessage.getAction() == OperationMemberMessage.OperationType.TRANSFER_SET_SPEAKER.getCode()) {
            // Setting a speaker caches the id, marks them in the list, lays out again and returns
            // to page 0 so the speaker is in view.
            CacheManager.getInstance().cacheMeetingSpeakerId(operationMemberMessage.getTargetId());
            callMeetingViewModel.setSpeakerData(userInfoList, operationMemberMessage.getTargetId(), true);
            orderMeetingUsers(null, CacheManager.getInstance().getMeetingResource().isEmpty(), false, true);
            viewPager2.setCurrentItem(0);
        } else if (operationMemberMessage.getAction() == OperationMemberMessage.OperationType.TRANSFER_UNSET_SPEAKER.getCode()) {
            // Unsetting clears the speaker everywhere and restores the speaking layout.
            CacheManager.getInstance().cacheMeetingSpeakerId("");
            callMeetingViewModel.setSpeakerData(userInfoList, "", false);
            orderMeetingUsers(null, true, true, true);
        }
    }

    /**
     * Anchors the mic indicator above the given view, and makes that view visible if it was GONE.
     * Callers rely on this to show the bottom bar or chat panel.
     */
    private void setMicImgAbove(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataCallBinding.callMicRadio.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ABOVE, view.getId());
            dataCallBinding.callMicRadio.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMicImgAlignParentBottom() {
        try {
            // A layout param type other than RelativeLayout makes the cast throw; the exception is
            // caught and the indicator stays where it was.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataCallBinding.callMicRadio.getLayoutParams();
            lp.removeRule(RelativeLayout.ABOVE);
            // This anchors the mic indicator to the parent's bottom. ABOVE is removed first so the
            // two rules do not compete.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dataCallBinding.callMicRadio.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a host request to open or close a local device. A null or empty target list applies
     * to everyone; otherwise the local user must be listed. An open request asks the user first,
     * and only while this activity is in front, with one dialog at a time. A close request is
     * applied straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetSelfDevice(LibEvent.RequestDeviceControlNtfyEvent event) {
        List<String> targetIds = event.getTargetIds();
        if (targetIds != null && !targetIds.isEmpty()) {
            if (!targetIds.contains(CacheManager.getInstance().getUserId())) {
                return;
            }
        }
        final String deviceType = event.getDeviceType();
        final boolean isCamera = event.getDeviceType().equals(DeviceType.TYPE_CAMERA.getType());
        // Only opening needs the user's consent; the answer is posted as DeviceControlEvent, true
        // or false.
        if (event.getStatus().equals(OperationType.OPERATION_OPEN.getOperation())) {
            if (!getLastResumeActivityIsCurrent()) {
                return;
            }
            if (isShowAlertDialog) {
                return;
            }
            AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
            final AlertDialog dialog = alertDialogFactory.buildDialog(
                    this, getResourceString(isCamera ? R.string.dialog_open_camera : R.string.dialog_open_mic),
                    getResourceString(R.string.dialog_positive),
                    getResourceString(R.string.dialog_negative));
            dialog.setCancelable(false);
            alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onPositive() {
                    isShowAlertDialog = false;
                    EventBus.getDefault().post(new LibEvent.DeviceControlEvent(true));
                    if (isCamera) {
                        hostSetCamera(true);
                    } else if (deviceType.equals(DeviceType.TYPE_MIC.getType())) {
                        hostSetMic(true);
                    }
                }

                @Override
                public void onNegative() {
                    isShowAlertDialog = false;
                    EventBus.getDefault().post(new LibEvent.DeviceControlEvent(false));
                }
            });
            dialog.show();
            // The flag is set after show and reset in both dialog buttons. The dialog cannot be
            // cancelled, so one of the buttons always clears it.
            isShowAlertDialog = true;
        } else {
            if (isCamera) {
                hostSetCamera(false);
            } else {
                hostSetMic(false);
            }
        }
    }

    /**
     * Shows whether the target user accepted or refused the device request the local user sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResponse(LibEvent.DeviceControlResultNtfyEvent event) {
        if (event.isAccept()) {
            showToast(R.string.operation_agree);
        } else {
            showToast(R.string.operation_refuse);
        }
    }

    /**
     * Opens a local device on request with no prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOperatorDevice(Event.OperatorDeviceEvent event) {
        if (event.getDeviceType() == DeviceType.TYPE_CAMERA) {
            hostSetCamera(true);
        } else if (event.getDeviceType() == DeviceType.TYPE_MIC) {
            hostSetMic(true);
        }
    }

    /**
     * Applies a camera state from outside the button, keeping the RTC state, the cached status,
     * the button selection and the member tile in step.
     */
    private void hostSetCamera(boolean open) {
        RTCClient.getInstance().setCameraStatus(open, cameraMode);
        videoStatus = open;
        CacheManager.getInstance().cacheMeetingVideoStatus(videoStatus);
        dataCallBinding.callBottomVideoImg.setSelected(open);
        this.notifySelfChangeStatus(open, ActionType.USER_CHANGE_VIDEO);
    }

    /**
     * Opening the mic publishes the default stream the first time, because audio is sent only once
     * that stream is published.
     */
    private void hostSetMic(boolean open) {
        RTCClient.getInstance().setLocalMicEnable(open);
        if (open && !CacheManager.getInstance().getMeetingPublishDefStatus()) {
            RTCClient.getInstance().publishDefaultStream(rtcRoom);
        }
        audioStatus = open;
        dataCallBinding.callMic.setSelected(open);
        this.notifySelfChangeStatus(open, ActionType.USER_CHANGE_AUDIO);
    }

    /**
     * Caches the new status, has the view model refresh the local entry, and posts a sticky
     * RoomResourceChangeEvent for the first entry marked as self. The trailing true marks the
     * change as local.
     */
    private void notifySelfChangeStatus(boolean open, ActionType action) {
        if (action == ActionType.USER_CHANGE_VIDEO) {
            CacheManager.getInstance().cacheMeetingVideoStatus(open);
        }
        if (action == ActionType.USER_CHANGE_AUDIO) {
            CacheManager.getInstance().cacheMeetingAudioStatus(open);
        }
        callMeetingViewModel.dispacherSelfResource(userInfoList, action);
        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
            if (roomUserInfo.isSelf()) {
                EventBus.getDefault().postSticky(new Event.RoomResourceChangeEvent(roomUserInfo, action, true));
                break;
            }
        }
    }

    /**
     * Rebuilds the default video config with the requested resolution and a fixed 15 fps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeResolution(Event.ChangeResolutionEvent event) {
        RCRTCVideoStreamConfig.Builder builder = RCRTCVideoStreamConfig.Builder.create();
        builder.setVideoResolution(event.getRcrtcVideoResolution());
        builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(builder.build());
    }

    /**
     * Audio reports arrive on the main thread but are handled on a worker. Only members with a
     * positive level and at least one AUDIO stream in NORMAL state count as speaking. The banner
     * shows up to three of them, and it is hidden when nobody speaks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventRoomAudioChange(RTCEvent.RoomAudioChangeEvent event) {
        try {
            // The map is cleared and filled on a worker thread, one report at a time. The
            // speaker label is built from it there and handed back to the UI thread.
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // Locking on the map keeps two workers from clearing and filling it at the
                    // same time.
                    synchronized (currentSpeakMap) {
                        currentSpeakMap.clear();
                        HashMap<String, String> audioLevel = event.getAudioLevel();
                        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
                            if (audioLevel.containsKey(roomUserInfo.getUserId())) {
                                if (roomUserInfo.getUserId() == null || roomUserInfo.getUserId().isEmpty()) {
                                    return;
                                }
                                String value = audioLevel.get(roomUserInfo.getUserId());
                                int level = Integer.parseInt(Objects.requireNonNull(value));
                                RCRTCRemoteUser remoteUser = roomUserInfo.getRcrtcRemoteUser();
                                boolean hasAudio = false;
                                if (remoteUser.getStreams().size() > 0) {
                                    for (RCRTCInputStream inputStream : remoteUser.getStreams()) {
                                        // A stream that is muted or not in NORMAL state does not
                                        // count, even with a positive level.
                                        if (inputStream.getMediaType() == RCRTCMediaType.AUDIO && inputStream.getResourceState() == RCRTCResourceState.NORMAL) {
                                            hasAudio = true;
                                        }
                                    }
                                }
                                if (level > 0 && hasAudio) {
                                    callMeetingViewModel.addSpeakUserToMap(currentSpeakMap, roomUserInfo.getUserId(), roomUserInfo.getName(), true);
                                }
                            }
                        }
                        // At most three names are added, each followed by NAME_SPLIT. With A, B, C
                        // and D speaking, the buffer holds three of them, and the banner shows
                        // "A，B，C" once the last separator is removed. HashMap gives no order, so
                        // which three appear is not fixed.
                        if (currentSpeakMap.size() > 0) {
                            Collection<String> collection = currentSpeakMap.values();
                            int count = 0;
                            if (speakName == null) {
                                speakName = new StringBuffer("");
                            }
                            speakName.delete(0, speakName.length());
                            for (String name : collection) {
                                if (count < 3) {
                                    speakName.append(name).append(NAME_SPLIT);
                                    ++count;
                                }
                            }
                            // Taken here: the next report's worker may empty speakName before the UI
                            // thread runs.
                            String names = speakName.toString();
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataCallBinding.callSpeakLin.setVisibility(View.VISIBLE);
                                    // Removes the final separator added after the last name.
                                    if (names.endsWith(NAME_SPLIT)) {
                                        dataCallBinding.callSpeakTv.setText(names.substring(0, names.length() - 1));
                                    } else {
                                        dataCallBinding.callSpeakTv.setText(names);
                                    }
                                }
                            });
                        } else {
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataCallBinding.callSpeakLin.setVisibility(View.GONE);
                                }
                            });
                        }

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.error);
            SLog.e("SealMeeting", e.getMessage());
        }

    }

    /**
     * Subscribes to all audio of a remote user who published. A VIDEO stream tagged ScreenShare or
     * MediaFileVideo is treated as a shared resource: the pager goes to page 0, the stream is
     * subscribed, and the sharer entry is posted to the screen page. The method then returns
     * without updating the member tile. Other publishes update that user's tile through a sticky
     * RoomResourceChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventRemoteUserPublishResource(RTCEvent.RemoteUserPublishResourceEvent event) {
        RTCClient.getInstance().subscribeAudioStream(event.getRcrtcRemoteUser().getStreams(), null);
        for (RCRTCInputStream stream : event.getRcrtcRemoteUser().getStreams()) {
            if (stream.getMediaType() != RCRTCMediaType.VIDEO) {
                continue;
            }
            if (stream.getTag().equals("ScreenShare") || stream.getTag().equals("MediaFileVideo")) {
                viewPager2.setCurrentItem(0);
                customResourceUserInfoBean = callMeetingViewModel.createUserInfoBean(0, event.getRcrtcRemoteUser(), ActionType.USER_PUBLISH_CUSTOM_RESOURCE);
                RTCClient.getInstance().subscribeVideoStream(stream, null);
                callMeetingViewModel.memberUserInfoDetailByPublishCheckCustomStream(customResourceUserInfoBean.getUserId());
                callMeetingViewModel.getMeetingUserInfoByPublishCheckCustomStream().observe(this, new Observer<MeetingUserInfoRepo>() {
                    @Override
                    public void onChanged(MeetingUserInfoRepo meetingUserInfoRepo) {
                        if (meetingUserInfoRepo != null) {
                            customResourceUserInfoBean.setName(meetingUserInfoRepo.getUserName());
                            customResourceUserInfoBean.setPortrait(meetingUserInfoRepo.getPortrait());
                        }
                        EventBus.getDefault().post(new Event.SendScreenShareResourceEvent(customResourceUserInfoBean));
                    }
                });
                // Only the first shared stream found is handled; the member tile update below is
                // skipped.
                return;
            }
        }
        callMeetingViewModel.dispacherRemoteUserResource(userInfoList, event.getRcrtcRemoteUser(), ActionType.USER_PUBLISH_RESOURCE);
        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
            if (roomUserInfo.getUserId().equals(event.getRcrtcRemoteUser().getUserId())) {
                EventBus.getDefault().postSticky(new Event.RoomResourceChangeEvent(roomUserInfo, ActionType.USER_PUBLISH_RESOURCE, false));
                break;
            }
        }
    }

    /**
     * When a remote user unpublishes, the member tile is updated. If any removed VIDEO stream is
     * tagged ScreenShare or MediaFileVideo, this handler returns without updating the tile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserUnPublishResource(RTCEvent.RemoteUserUnPublishResourceEvent event) {
        for (RCRTCInputStream stream : event.getList()) {
            if (stream.getMediaType() != RCRTCMediaType.VIDEO) {
                continue;
            }
            if (stream.getTag().equals("ScreenShare") || stream.getTag().equals("MediaFileVideo")) {
                return;
            }
        }
        // The view model updates the manager's list, while the change event is posted with the
        // matching entry from userInfoList.
        callMeetingViewModel.dispacherRemoteUserResource(MeetingRoomMemberManager.getInstance().getUserInfoList(), event.getRcrtcRemoteUser(), ActionType.USER_UN_PUBLISH_RESOURCE);
        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
            if (roomUserInfo.getUserId().equals(event.getRcrtcRemoteUser().getUserId())) {
                EventBus.getDefault().postSticky(new Event.RoomResourceChangeEvent(roomUserInfo, ActionType.USER_UN_PUBLISH_RESOURCE, false));
                break;
            }
        }
    }

    /**
     * Registers the new remote user at once, then fetches their profile to name them and place
     * them on a page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserJoinRoom(RTCEvent.RemoteUserJoinRoomEvent event) {
        callMeetingViewModel.dispacherRemoteUserResource(userInfoList, event.getRcrtcRemoteUser(), ActionType.USER_JOIN_ROOM);
        requestUserIdInfo(event.getRcrtcRemoteUser());
    }

    /**
     * Once a profile arrives, the member is named and placed. An entry that already has a name is
     * treated as placed and left alone. An unknown id stops after the resource refresh. With more
     * than two members, a last list page holding under four gets the member; a full one gets a new
     * page with just that member. If no list page exists yet, the first one takes every member
     * after index 0, and index 0 goes to page 0. Two members or fewer both go to page 0.
     */
    private void requestUserIdInfo(final RCRTCRemoteUser rcrtcRemoteUser) {
        callMeetingViewModel.memberUserInfoDetailByUserJoin(rcrtcRemoteUser.getUserId());
        // Only the latest join's observer stays, so an answer is handled once.
        callMeetingViewModel.getMeetingUserInfoByUserJoin().removeObservers(this);
        callMeetingViewModel.getMeetingUserInfoByUserJoin().observe(this, new Observer<MeetingUserInfoRepo>() {
            @Override
            public void onChanged(MeetingUserInfoRepo meetingUserInfoRepo) {
                MeetingRoomUserInfo meetingRoomUserInfo = null;
                if (meetingUserInfoRepo != null) {
                    String id = meetingUserInfoRepo.getUserId();
                    if (userInfoList.size() > 0) {
                        for (int i = 0; i < userInfoList.size(); i++) {
                            if (userInfoList.get(i).getUserId().equals(id)) {
                                meetingRoomUserInfo = userInfoList.get(i);
                                if (meetingRoomUserInfo.getName() != null && !meetingRoomUserInfo.getName().isEmpty()) {
                                    return;
                                }
                                userInfoList.get(i).setName(meetingUserInfoRepo.getUserName());
                                userInfoList.get(i).setPortrait(meetingUserInfoRepo.getPortrait());
                                break;
                            }
                        }
                    }
                }

                callMeetingViewModel.dispacherRemoteUserResource(userInfoList, rcrtcRemoteUser, ActionType.USER_JOIN_ROOM);
                if (meetingRoomUserInfo == null) return;
                if (userInfoList.size() > 2) {
                    Fragment fragment = meetingPagerAdapter.getLastFragment();
                    if (fragment instanceof MeetingListFragment) {
                        int currentSize = ((MeetingListFragment) fragment).getCurrentMembers();
                        // For example, with a last list page holding 3, the new member joins that
                        // page; with 4 already there, a new page is added for them.
                        if (currentSize < 4) {
                            EventBus.getDefault().post(new Event.RoomMemberChangeEvent(meetingRoomUserInfo, ActionType.USER_JOIN_ROOM, meetingPagerAdapter.getItemCount() - 1));
                        } else {
                            List<MeetingRoomUserInfo> pageUserInfoList = new ArrayList<>();
                            pageUserInfoList.add(meetingRoomUserInfo);
                            meetingPagerAdapter.addFragment(new MeetingListFragment(CallMeetingActivity.this, meetingPagerAdapter.getItemCount(), pageUserInfoList));
                        }
                    } else {
                        List<MeetingRoomUserInfo> listFragmentList = new ArrayList<>();
                        for (int i = 1; i < userInfoList.size(); i++) {
                            listFragmentList.add(userInfoList.get(i));
                        }
                        meetingPagerAdapter.addFragment(new MeetingListFragment(CallMeetingActivity.this, meetingPagerAdapter.getItemCount(), listFragmentList));
                        List<MeetingRoomUserInfo> avatarList = new ArrayList<>();
                        avatarList.add(userInfoList.get(0));
                        EventBus.getDefault().post(new Event.SendUserToTargetFragmentEvent(avatarList, 0));
                    }
                } else {
                    EventBus.getDefault().post(new Event.SendUserToTargetFragmentEvent(userInfoList, 0));
                }
            }
        });
    }

    /**
     * A remote camera mute updates that user's entry in the manager's list and posts a sticky
     * change for their tile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserMuteVideo(RTCEvent.RemoteUserMuteVideoEvent event) {
        callMeetingViewModel.dispacherRemoteUserResource(MeetingRoomMemberManager.getInstance().getUserInfoList(), event.getRcrtcRemoteUser(), ActionType.USER_CHANGE_VIDEO);
        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
            if (roomUserInfo.getUserId().equals(event.getRcrtcRemoteUser().getUserId())) {
                EventBus.getDefault().postSticky(new Event.RoomResourceChangeEvent(roomUserInfo, ActionType.USER_CHANGE_VIDEO, false));
                break;
            }
        }
    }

    /**
     * A remote mic mute updates that user's entry and posts a sticky change for their tile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserMuteAudio(RTCEvent.RemoteUserMuteAudioEvent event) {
        callMeetingViewModel.dispacherRemoteUserResource(MeetingRoomMemberManager.getInstance().getUserInfoList(), event.getRcrtcRemoteUser(), ActionType.USER_CHANGE_AUDIO);
        for (MeetingRoomUserInfo roomUserInfo : userInfoList) {
            if (roomUserInfo.getUserId().equals(event.getRcrtcRemoteUser().getUserId())) {
                EventBus.getDefault().postSticky(new Event.RoomResourceChangeEvent(roomUserInfo, ActionType.USER_CHANGE_AUDIO, false));
                break;
            }
        }
    }

    /**
     * Losing the local RTC connection ends the meeting through the same path as the end button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelfOffLine(RTCEvent.SelfOffLineEvent event) {
        eventCallClick.endMeeting();
    }

    /**
     * Removes a leaving user only if the manager's list contains them, then tells the pages. Their
     * streams are unsubscribed in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserLeaveRoom(RTCEvent.RemoteUserLeaveRoomEvent event) {

        List<MeetingRoomUserInfo> roomUserInfoList = MeetingRoomMemberManager.getInstance().getUserInfoList();
        for (MeetingRoomUserInfo roomUserInfo : roomUserInfoList) {
            if (roomUserInfo.getUserId().equals(event.getRcrtcRemoteUser().getUserId())) {
                callMeetingViewModel.dispacherRemoteUserResource(userInfoList, event.getRcrtcRemoteUser(), ActionType.USER_QUIT_ROOM);
                EventBus.getDefault().post(new Event.RoomMemberChangeEvent(roomUserInfo, ActionType.USER_QUIT_ROOM));
                break;
            }
        }
        RTCClient.getInstance().unSubscribeStreams(event.getRcrtcRemoteUser());
    }

    /**
     * Back first closes the chat panel and restores the bottom bar to match the top bar. With no
     * panel open, back starts the quit flow. super is not called for back, so the default back
     * handling does not start here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataCallBinding.callMessageList.getVisibility() == View.VISIBLE) {
                dataCallBinding.callMessageList.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(mActivity, mActivity.getCurrentFocus());
                if (dataCallBinding.callTopView.getVisibility() == View.VISIBLE) {
                    dataCallBinding.callBottomView.setVisibility(View.VISIBLE);
                    setMicImgAbove(dataCallBinding.callBottomView);
                } else {
                    dataCallBinding.callBottomView.setVisibility(View.GONE);
                    setMicImgAlignParentBottom();
                }
            } else {
                eventCallClick.quitRoom();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every path that finishes this activity, including the join timeout and the host dialog, asks
     * the meeting library to quit the current meeting first.
     */
    @Override
    public void finish() {
        MeetingLibManager.getInstance().quitMeeting(CacheManager.getInstance().getMeetingId(), null);
        super.finish();
    }

    /**
     * Cancels all five timers so none fires on a destroyed activity, detaches the lifecycle
     * observer and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataCallBinding.meetingProgressBar.setVisibility(View.GONE);
        if (joinMeetingCountDownTimer != null) {
            joinMeetingCountDownTimer.cancel();
            joinMeetingCountDownTimer = null;
        }
        if (recordCountDownTimer != null) {
            recordCountDownTimer.cancel();
            recordCountDownTimer = null;
        }
        if (navigationCountDownTimer != null) {
            navigationCountDownTimer.cancel();
            navigationCountDownTimer = null;
        }
        if (meetingCountDownTimer != null) {
            meetingCountDownTimer.cancel();
            meetingCountDownTimer = null;
        }
        if (leaveMeetingCount != null) {
            leaveMeetingCount.cancel();
            leaveMeetingCount = null;
        }
        getLifecycle().removeObserver(newCallMeetingLifecycle);
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    /**
     * Bound to the layout as the click handler; the activity also calls it directly for endMeeting
     * and leaveMeetingOnly.
     */
    public class EventCallClick {
        private boolean isOpenDebug;

        /**
         * The button's selected state holds the mic state, and a click flips it. The first time
         * the mic opens, the default stream is published if it is not out already.
         */
        public void clickMic() {
            boolean open = !dataCallBinding.callMic.isSelected();
            dataCallBinding.callMic.setSelected(open);
            RTCClient.getInstance().setLocalMicEnable(open);
            audioStatus = open;
            if (open && !CacheManager.getInstance().getMeetingPublishDefStatus()) {
                RTCClient.getInstance().publishDefaultStream(rtcRoom);
            }
            notifySelfChangeStatus(audioStatus, ActionType.USER_CHANGE_AUDIO);
        }

        /**
         * A click flips the camera state shown on the button and applies it with the current
         * facing.
         */
        public void clickVideo() {
            boolean open = !dataCallBinding.callBottomVideoImg.isSelected();
            dataCallBinding.callBottomVideoImg.setSelected(open);
            RTCClient.getInstance().setCameraStatus(open, cameraMode);
            videoStatus = open;
            notifySelfChangeStatus(videoStatus, ActionType.USER_CHANGE_VIDEO);
        }

        /**
         * Switches between the speaker and its alternative, and keeps the label in step with the
         * button state.
         */
        public void clickSpeaker() {
            boolean open = !dataCallBinding.callBottomAudioImg.isSelected();
            dataCallBinding.callBottomAudioImg.setSelected(open);
            RTCClient.getInstance().setSpeakerEnable(open);
            if (!open) {
                dataCallBinding.callBottomAudioTv.setText(getResourceString(R.string.call_bottom_audio_close));
            } else {
                dataCallBinding.callBottomAudioTv.setText(getResourceString(R.string.call_bottom_audio_open));
            }
        }

        /**
         * Non-hosts see a leave toast. A host gets the choice dialog from endMeeting instead.
         */
        public void quitRoom() {
            endMeeting();
            if (!CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                showToast(R.string.call_quit_room);
            }
        }

        /**
         * Posts EndMeetingEvent, stops an active recording, then leaves. A host chooses end for
         * everyone, leave, or cancel; empty text means cancel and keeps the activity open. Any
         * other host choice and every non-host exit finish the activity.
         */
        public void endMeeting() {
            EventBus.getDefault().post(new Event.EndMeetingEvent());
            if (CacheManager.getInstance().getMeetingRecordStatus()) {
                memberManagerViewModel.recordMeetingStop(CacheManager.getInstance().getMeetingId(),
                        CacheManager.getInstance().getMeetingSessionId());
                memberManagerViewModel.getMeetingStopRecordLiveData().observe(CallMeetingActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            CacheManager.getInstance().cacheMeetingRecordStatus(false);
                        }
                    }
                });
            }
            if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                HostQuitRoomDialogFactory hostQuitRoomDialogFactory = new HostQuitRoomDialogFactory();
                Dialog dialog = hostQuitRoomDialogFactory.buildDialog(mContext);
                dialog.show();
                hostQuitRoomDialogFactory.setCallQuitRoomEvent(new HostQuitRoomDialogFactory.CallQuitRoomEvent() {
                    @Override
                    public void callQuit(String text) {
                        if (text.isEmpty()) {
                            dialog.cancel();
                            return;
                        } else if (text.equals(getResourceString(R.string.call_end_room))) {
                            stopMeetingOnly();
                        } else if (text.equals(getResourceString(R.string.call_leave_room))) {
                            showToast(R.string.call_quit_room);
                            leaveMeetingOnly();
                        }
                        dialog.cancel();
                        CallMeetingActivity.this.finish();
                    }
                });

            } else {
                leaveMeetingOnly();
                CallMeetingActivity.this.finish();
            }
        }

        /**
         * Ends the meeting on the server first; the meeting library stops the meeting only after
         * the server confirms. The result is shown as a toast or logged.
         */
        public void stopMeetingOnly() {
            callMeetingViewModel.meetingEnd(CacheManager.getInstance().getMeetingId());
            callMeetingViewModel.getEndMeetingDataResult().observe(CallMeetingActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean) {
                        MeetingLibManager.getInstance().stopMeeting(CacheManager.getInstance().getMeetingId(), new OnMeetingStoppedListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.call_room_end);
                                SLog.e("SealMeeting", "Close the meeting successfully");
                            }

                            @Override
                            public void onError(int code, String msg) {
                                SLog.e("SealMeeting", "Failed to close the meeting" + code + msg);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Sends the quit request. The result observer is bound to the activity ActivityManager
         * reports as last. In the offline case it also hides the spinner and logs out before
         * logging the result.
         */
        public void leaveMeetingOnly() {
            callMeetingViewModel.meetingQuit(CacheManager.getInstance().getMeetingId());
            callMeetingViewModel.getQuitMeetingDataResult().observe(ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getLastSimpleName()), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            if (leaveMeetingIsOutLoginClearCache) {
                                dataCallBinding.meetingProgressBar.setVisibility(View.GONE);
                                quitLogin();
                            }
                            if (aBoolean) {

                                SLog.e("SealMeeting", "Exit the meeting successfully");
                            } else {

                                SLog.e("SealMeeting", "Quit the meeting fail");
                            }
                        }
                    }
            );
        }

        /**
         * Switching needs a published stream and an open camera. cameraMode flips only when the
         * switch succeeds, so it keeps matching the real facing.
         */
        public void switchCamera() {
            if (!CacheManager.getInstance().getMeetingPublishDefStatus()) {
                return;
            }
            if (!videoStatus) {
                return;
            }
            RTCClient.getInstance().switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    cameraMode = !cameraMode;
                    SLog.e("SealMeeting", "Camera switch successfully");
                }

                @Override
                public void onCameraSwitchError(String s) {
                    SLog.e("SealMeeting", "Camera switch failed：" + s);
                }
            });
        }

        /**
         * Shows the more-actions menu and handles the item by comparing its text with the string
         * resources. The menu closes after any item.
         */
        public void clickMore() {
            MeetingClickMoreDialogFactory meetingClickMoreDialogFactory = new MeetingClickMoreDialogFactory();
            Dialog clickMoreDialog = meetingClickMoreDialogFactory.buildDialog(CallMeetingActivity.this);
            meetingClickMoreDialogFactory.setCallClickMoreItem(new MeetingClickMoreDialogFactory.CallClickMoreItem() {
                @Override
                public void callItem(String text) {
                    if (getResourceString(R.string.call_more_invite).equals(text)) {
                        InviteDialogFactory inviteDialogFactory = new InviteDialogFactory();

                        inviteDialogFactory.buildDialog(CallMeetingActivity.this, CallMeetingActivity.this, joinMeetingRepo.getSubject(), new SendEmailBean(CacheManager.getInstance().getMeetingShareEmailTime(), joinMeetingRepo.getNumber(), joinMeetingRepo.getPassword(), CacheManager.getInstance().getShareLink())).show();
                    } else if (getResourceString(R.string.call_more_setting).equals(text)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromMain", false);
                        jumpActionAndSetData(SettingActivity.class, false, bundle);
                    } else if (getResourceString(R.string.call_more_share_white_board).equals(text)) {
                        // A whiteboard cannot start while a resource is active. Non-hosts get a
                        // toast, and a host gets no message. If a speaker is set, only the speaker
                        // may start one.
                        if (currentIsHaveResource || CacheManager.getInstance().getWhiteCallStatus() || !CacheManager.getInstance().getMeetingResource().isEmpty()) {
                            if (!CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                                showToast(R.string.white_have_resource);
                                if (clickMoreDialog.isShowing()) {
                                    clickMoreDialog.cancel();
                                }
                            }
                        } else {
                            if (!CacheManager.getInstance().getMeetingSpeakerId().isEmpty()) {
                                if (!CacheManager.getInstance().getMeetingSpeakerId().equals(CacheManager.getInstance().getUserId())) {
                                    showToast(R.string.white_have_speaker);
                                    if (clickMoreDialog.isShowing()) {
                                        clickMoreDialog.cancel();
                                    }
                                    return;
                                }
                            }
                            jumpAction(WhiteActivity.class);
                        }
                    } else if (getResourceString(R.string.call_more_close_resource).equals(text)) {
                        // After confirmation the shared resource is stopped through the library.
                        // On success, the whiteboard state and the cached resource are cleared and
                        // the speaking layout is restored; on failure a toast is shown.
                        AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                        AlertDialog alertDialog = alertDialogFactory.buildDialog(mContext, getResourceString(R.string.white_have_resource_is_stop),
                                getResourceString(R.string.dialog_positive),
                                getResourceString(R.string.dialog_negative));
                        alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onPositive() {
                                super.onPositive();
                                MeetingLibManager.getInstance().stopShareResource(CacheManager.getInstance().getMeetingId(), CacheManager.getInstance().getMeetingResource(), new OnSharedResourceChangedListener() {
                                    @Override
                                    public void onSuccess() {
                                        CacheManager.getInstance().cacheWhiteCallStatus(false);
                                        endWhite();
                                        CacheManager.getInstance().cacheMeetingResource("");
                                        currentIsHaveResource = false;
                                        orderMeetingUsers(null, true, false, true);
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        showToast(R.string.operation_failed);
                                    }
                                });

                            }
                        });
                        alertDialog.show();
                    } else if (getResourceString(R.string.call_more_share_member).equals(text)) {
                        // Posted sticky before the member manager opens, so that screen receives
                        // the list and join data when it registers.
                        EventBus.getDefault().postSticky(new Event.MemberListUserInfoEvent(userInfoList, joinMeetingRepo));
                        jumpAction(MemberManagerActivity.class);
                    }
                    if (clickMoreDialog.isShowing()) {
                        clickMoreDialog.cancel();
                    }
                }
            });
            clickMoreDialog.show();
        }
    }
}
