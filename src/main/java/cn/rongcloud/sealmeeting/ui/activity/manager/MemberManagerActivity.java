/*
 * Shows the meeting's member list and lets the current user act on members: pin or unpin a member,
 * open or close a member's mic or camera, transfer host, set or clear the speaker, kick a member,
 * rename themselves, lock or unlock the meeting, mute everyone, and start or stop recording. The
 * list first arrives in a sticky EventBus event. RTC and library events then keep it current, and
 * after most changes it is reordered by reSetUserListByMember and handed to the adapter again.
 * Most actions ask for confirmation in a dialog, then call MeetingLibManager or a view model and
 * report the result in a toast. While a request to open someone's device is waiting, a progress
 * bar is shown and both back paths are blocked until a response event or a 15-second timer hides
 * it.
 */
package cn.rongcloud.sealmeeting.ui.activity.manager;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.common.listener.OnDialogClickListener;
import cn.rongcloud.sealmeeting.common.listener.OnMeetingControlListener;
import cn.rongcloud.sealmeeting.common.listener.OnMeetingMoreListener;
import cn.rongcloud.sealmeeting.databinding.ActivityRoomManagerBinding;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.adapter.MemberManagerAdapter;
import cn.rongcloud.sealmeeting.ui.dialog.factory.AlertDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.UpdateNameDialog;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.common.DeviceType;
import cn.rongcloud.sealmeetinglib.common.LockStatus;
import cn.rongcloud.sealmeetinglib.common.OperationType;
import cn.rongcloud.sealmeetinglib.event.LibEvent;
import cn.rongcloud.sealmeetinglib.event.RTCEvent;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnControlDeviceRequestListener;
import cn.rongcloud.sealmeetinglib.listener.OnHostChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnMeetingLockStatusChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnSpeakerChangedListener;
import cn.rongcloud.sealmeetinglib.listener.OnUserKickedOutListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CustomTitleBar.CallLeftImgClick so the title bar's left image routes to
 * onClickLeftImg, which acts as this screen's back button.
 */
public class MemberManagerActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallLeftImgClick {

    /**
     * Binding for activity_room_manager. It holds the member recycler view, the title bar, the
     * record and lock buttons, the mute-all button, the host button row and the progress bar used
     * while waiting for a device response.
     */
    private ActivityRoomManagerBinding dataRoomManagerBinding;
    /**
     * Created in initView before EventBus registration. Every list change ends with a call to
     * setMeetingUserInfoList on it.
     */
    private MemberManagerAdapter memberManagerAdapter;

    private JoinMeetingRepo joinMeetingRepo;
    /**
     * Working copy of the members. Helper calls on callMeetingViewModel
     * (dispacherRemoteUserResource, setSpeakerData, setTopData, getTopSize) take it as an
     * argument, and the field is then reassigned to whatever reSetUserListByMember returns. Always
     * read the field, not a saved reference.
     */
    private List<MeetingRoomUserInfo> meetingRoomUserInfoList;
    /**
     * Both view models come from a ViewModelProvider owned by this activity, so their instances
     * belong to this screen and are not shared with the call screen.
     */
    private MemberManagerViewModel memberManagerViewModel;
    private CallMeetingViewModel callMeetingViewModel;

    /**
     * The single pending wait timer started by setWaitResponseTimer. A new wait cancels the old
     * one, a response event cancels it, and onDestroy cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;
    /**
     * True while a device-open prompt from onEventSetSelfDevice is on screen. It stops a second
     * prompt from stacking on top. Either dialog button sets it back to false.
     */
    private boolean isShowAlertDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and binding must exist before anything below touches
        // dataRoomManagerBinding.
        dataRoomManagerBinding = DataBindingUtil.setContentView(this, R.layout.activity_room_manager);
        memberManagerViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(MemberManagerViewModel.class);
        callMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(CallMeetingViewModel.class);
        // Gives the layout's data-binding expressions access to the member view model.
        dataRoomManagerBinding.setMemberManagerViewModel(memberManagerViewModel);
        dataRoomManagerBinding.managerCustom.setCallLeftImgClick(this);

        // The list starts empty so that event handlers arriving before the member data simply loop
        // over nothing.
        meetingRoomUserInfoList = new ArrayList<>();
        meetingRoomUserInfoList.clear();

        //设置录制状态的样式
        dataRoomManagerBinding.memberRecord.setText(getResourceString(CacheManager.getInstance().getMeetingRecordStatus() ? R.string.manager_video_meeting_stop : R.string.manager_video_meeting));
        // The adapter is built here, before registration, because the sticky-event handlers
        // initData and onEventSetData call memberManagerAdapter straight away.
        initView();
        loadUser();
        initListener();
        // Registration comes last. EventBus delivers matching sticky events during register, and
        // those handlers need the binding, the adapter and the list to be set up already.
        EventBusUtil.getInstance().registerEventBus(this);
    }

    /**
     * Wires the record button. Its current label is the recording state: the start label means not
     * recording and the stop label means recording. Each branch compares the text to decide what
     * to do, and flips the text on success.
     */
    private void initListener() {
        dataRoomManagerBinding.memberRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启录制
                String meetingRecord = dataRoomManagerBinding.memberRecord.getText().toString();
                // Start branch. It only proceeds when the cached video-status flag grants
                // recording; otherwise it shows the record-failed toast.
                if (meetingRecord.equals(getResourceString(R.string.manager_video_meeting))) {
                    boolean isRecordPower = CacheManager.getInstance().getMeetingVideoStatus();
                    if (isRecordPower) {
                        //弹框
                        AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                        AlertDialog alertDialog = alertDialogFactory.buildDialog(mContext, getResourceString(R.string.dialog_record_time),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                        alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onPositive() {
                                super.onPositive();
                                //开始录制
                                memberManagerViewModel.recordMeetingStart(CacheManager.getInstance().getMeetingId(), CacheManager.getInstance().getMeetingSessionId(), CacheManager.getInstance().getUserId(), CacheManager.getInstance().getMeetingHostStreamUserId());
                                memberManagerViewModel.getMeetingStartRecordLiveData().observe(MemberManagerActivity.this, new Observer<Boolean>() {
                                    @Override
                                    public void onChanged(Boolean aBoolean) {
                                        // On success the label changes to stop, and a
                                        // MeetingRecordStatusChangeEvent with RECORD_STATUS_START
                                        // tells other subscribers that recording began.
                                        if (aBoolean) {
                                            showToast(R.string.manager_record_start_success);
                                            dataRoomManagerBinding.memberRecord.setText(getResourceString(R.string.manager_video_meeting_stop));
                                            EventBus.getDefault().post(new Event.MeetingRecordStatusChangeEvent(Event.MeetingRecordStatusChangeEvent.RecordStatus.RECORD_STATUS_START));
                                        }
                                        // The cached record status is written with the result
                                        // either way. A failed start therefore stores false.
                                        CacheManager.getInstance().cacheMeetingRecordStatus(aBoolean);
                                    }
                                });
                            }
                        });
                        alertDialog.show();
                    } else {
                        showToast(R.string.manager_record_failed);
                    }
                } else if (meetingRecord.equals(getResourceString(R.string.manager_video_meeting_stop))) {
                    //结束录制
                    //弹框
                    AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                    AlertDialog alertDialog = alertDialogFactory.buildDialog(mContext, getResourceString(R.string.dialog_record_confirm_end),
                            getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                    alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            //结束录制
                            memberManagerViewModel.recordMeetingStop(CacheManager.getInstance().getMeetingId(), CacheManager.getInstance().getMeetingSessionId());
                            memberManagerViewModel.getMeetingStopRecordLiveData().observe(MemberManagerActivity.this, new Observer<Boolean>() {
                                @Override
                                public void onChanged(Boolean aBoolean) {
                                    // Unlike the start path, the cache is updated only on success.
                                    // After a failed stop, the cached status and the label both
                                    // still say recording.
                                    if (aBoolean) {
                                        showToast(R.string.manager_record_stop_success);
                                        dataRoomManagerBinding.memberRecord.setText(getResourceString(R.string.manager_video_meeting));
                                        EventBus.getDefault().post(new Event.MeetingRecordStatusChangeEvent(Event.MeetingRecordStatusChangeEvent.RecordStatus.RECORD_STATUS_END));
                                        CacheManager.getInstance().cacheMeetingRecordStatus(false);
                                    }
                                }
                            });
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    //录制时长达到上限
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingRecordMostTime(Event.MeetingRecordMostTimeEvent event){
        dataRoomManagerBinding.memberRecord.setText(getResourceString(R.string.manager_video_meeting));
        if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())){
            dataRoomManagerBinding.managerButtonLin.setVisibility(View.VISIBLE);
        }else {
            dataRoomManagerBinding.managerButtonLin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    @Override
    public void onClickLeftImg() {
        if (dataRoomManagerBinding.memberProgressBar.getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void initData(Event.MemberListUserInfoEvent event) {
        joinMeetingRepo = event.getJoinMeetingRepo();
        meetingRoomUserInfoList.clear();
        meetingRoomUserInfoList.addAll(event.getMeetingRoomUserInfoList());
        meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
        memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendMembers(Event.SendAllMemberNumEvent event) {
        // Formats the manager_title string with the member count from the event and shows it as
        // the title.
        dataRoomManagerBinding.managerCustom.showCenterText(String.format(getResourceString(R.string.manager_title), event.getNum()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingMemberMessage(Event.OnReceiveMeetingMemberEvent event) {
        MeetingMemberMessage memberMessage = event.getMeetingMemberMessage();
        if (memberMessage == null) {
            return;
        }
        if (memberMessage.getType() == 1) {
            for (int i = 0; i < meetingRoomUserInfoList.size(); i++) {
                MeetingRoomUserInfo meetingRoomUserInfo = meetingRoomUserInfoList.get(i);
                String userId = meetingRoomUserInfo.getUserId();
                if (userId.equals(memberMessage.getTargetId())) {
                    meetingRoomUserInfo.setName(memberMessage.getTargetName());
                    memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
                    break;
                }
            }
            return;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventSetData(Event.UserInfoChangeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        List<RCRTCRemoteUser> remoteUserList = event.getRcrtcRemoteUsers();
        // Each remote user is applied as if they had just joined, so their stream state is merged
        // into the list. With an empty list, only the reorder below runs.
        if (remoteUserList.size() > 0) {
            for (int i = 0; i < remoteUserList.size(); i++) {
                // Logs each remote user's id and stream count.
                SLog.e("SealMeeting", remoteUserList.get(i).getUserId() + "\n" + remoteUserList.get(i).getStreams().size());
                callMeetingViewModel.dispacherRemoteUserResource(meetingRoomUserInfoList, remoteUserList.get(i), ActionType.USER_JOIN_ROOM);
            }
        }
        meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
        memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新进入页面之后
        if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
            //记录状态
            boolean hasRecord = CacheManager.getInstance().getMeetingRecordStatus();
            dataRoomManagerBinding.memberRecord.setText(getResourceString(hasRecord ? R.string.manager_video_meeting_stop : R.string.manager_video_meeting));
            dataRoomManagerBinding.managerButtonLin.setVisibility(View.VISIBLE);
        } else {
            dataRoomManagerBinding.managerButtonLin.setVisibility(View.GONE);
            dataRoomManagerBinding.memberRecord.setText(R.string.manager_video_meeting);
        }

        //设置房间锁定状态
        if (CacheManager.getInstance().getMeetingLockStatus()) {
            dataRoomManagerBinding.memberLockMeeting.setText(getResourceString(R.string.setting_tv_meeting_unlock_host));
        } else {
            dataRoomManagerBinding.memberLockMeeting.setText(getResourceString(R.string.setting_tv_meeting_lock_host));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoom(Event.EndMeetingEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LibEvent.MemberOperationEvent event) {
        OperationMemberMessage message = event.getOperationMemberMessage();
        if (message.getAction() == OperationMemberMessage.OperationType.KICKED.getCode()) {
        } else if (message.getAction() == OperationMemberMessage.OperationType.TRANSFER_HOST.getCode()) {
            //修改本地主持人ID
            CacheManager.getInstance().cacheMeetingHostId(message.getTargetId());
            // If the current user became host, the host row appears and requestMeetingInfo fetches
            // the real recording state. Otherwise the row is hidden and the label reset.
            if (message.getTargetId().equals(CacheManager.getInstance().getUserId())) {
                dataRoomManagerBinding.managerButtonLin.setVisibility(View.VISIBLE);
                requestMeetingInfo();
            } else {
                dataRoomManagerBinding.managerButtonLin.setVisibility(View.GONE);
                dataRoomManagerBinding.memberRecord.setText(R.string.manager_video_meeting);
            }
            meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
            memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
        } else if (message.getAction() == OperationMemberMessage.OperationType.TRANSFER_SET_SPEAKER.getCode()) {
            //本地修改会议的发言人ID
            CacheManager.getInstance().cacheMeetingSpeakerId(message.getTargetId());
            callMeetingViewModel.setSpeakerData(meetingRoomUserInfoList, message.getTargetId(), true);
            meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
            memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
        } else if (message.getAction() == OperationMemberMessage.OperationType.TRANSFER_UNSET_SPEAKER.getCode()) {
            //取消发言人
            CacheManager.getInstance().cacheMeetingSpeakerId("");
            callMeetingViewModel.setSpeakerData(meetingRoomUserInfoList, message.getTargetId(), false);
            meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
            memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
        }
    }

    /**
     * Asks for the meeting info and sets the record label and cache from it. A recordStatus of 0
     * means not recording, and any other value means recording. A null result is ignored.
     */
    private void requestMeetingInfo() {
        String meetingId = CacheManager.getInstance().getMeetingId();
        callMeetingViewModel.getMeetingInfoByMemberCheckRecord(meetingId);
        callMeetingViewModel.getMeetingInfoRepoByMemberCheckRecord().observe(this, new Observer<MeetingInfoRepo>() {
            @Override
            public void onChanged(MeetingInfoRepo meetingInfoRepo) {
                if (meetingInfoRepo == null) {
                    return;
                }
                //录制状态
                if (meetingInfoRepo.getRecordStatus() != 0) {
                    dataRoomManagerBinding.memberRecord.setText(R.string.manager_video_meeting_stop);
                } else {
                    dataRoomManagerBinding.memberRecord.setText(R.string.manager_video_meeting);
                }
                CacheManager.getInstance().cacheMeetingRecordStatus(meetingInfoRepo.getRecordStatus() != 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetSelfDevice(LibEvent.RequestDeviceControlNtfyEvent event) {
        List<String> targetIds = event.getTargetIds();
        if (targetIds == null || targetIds.isEmpty() || targetIds.contains(CacheManager.getInstance().getUserId())) {
            // Only open requests prompt the user. Close requests return with nothing done here.
            boolean isCamera = event.getDeviceType().equals(DeviceType.TYPE_CAMERA.getType());
            if (!event.getStatus().equals(OperationType.OPERATION_OPEN.getOperation())) {
                return;
            }
            // The prompt appears only when this activity is the last resumed one, and only if no
            // prompt is already showing.
            if (!getLastResumeActivityIsCurrent()) {
                return;
            }
            if (isShowAlertDialog) {
                return;
            }
            AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
            AlertDialog alertDialog = alertDialogFactory.buildDialog(this, isCamera ? getResourceString(R.string.dialog_open_camera) : getResourceString(R.string.dialog_open_mic),
                    getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
            // The dialog cannot be cancelled, so the user must choose a button and
            // isShowAlertDialog is always reset.
            alertDialog.setCancelable(false);
            alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onPositive() {
                    isShowAlertDialog = false;
                    // Accepting posts DeviceControlEvent(true) first. It then posts an
                    // OperatorDeviceEvent for camera or mic. Any other device type gets only the
                    // control event.
                    EventBus.getDefault().post(new LibEvent.DeviceControlEvent(true));
                    if (isCamera) {
                        EventBus.getDefault().post(new Event.OperatorDeviceEvent(DeviceType.TYPE_CAMERA));
                    } else {
                        if (event.getDeviceType().equals(DeviceType.TYPE_MIC.getType())){
                            EventBus.getDefault().post(new Event.OperatorDeviceEvent(DeviceType.TYPE_MIC));
                        }
                    }
                }

                @Override
                public void onNegative() {
                    isShowAlertDialog = false;
                    //拒绝开启
                    EventBus.getDefault().post(new LibEvent.DeviceControlEvent(false));
                }
            });
            alertDialog.show();
            // Set after show. It stays true until one of the two buttons resets it.
            isShowAlertDialog = true;
        }
    }

    private void initView() {
        // The adapter receives callMeetingViewModel so it can read shared member state. Its
        // callbacks are installed below.
        memberManagerAdapter = new MemberManagerAdapter(this, callMeetingViewModel);
        dataRoomManagerBinding.managerXRecyclerView.setAdapter(memberManagerAdapter);
        dataRoomManagerBinding.managerXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter的操作回调
        memberManagerAdapter.setOnMeetingControlListener(new OnMeetingControlListener() {
            @Override
            public void onClickSetTop(MeetingRoomUserInfo meetingRoomUserInfo, ImageView imageTop, boolean publishTop) {
                if (publishTop) {
                    callMeetingViewModel.setTopData(meetingRoomUserInfoList, meetingRoomUserInfo.getUserId(), false);
                    EventBus.getDefault().postSticky(new Event.MeetingSetTopEvent(meetingRoomUserInfo.getUserId(), false));
                    meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
                    memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
                } else {
                    // Pinning is capped at 9. With 9 already pinned, only the limit dialog
                    // appears. With 8, the confirm dialog appears and a positive answer makes 9.
                    int topSize = callMeetingViewModel.getTopSize(meetingRoomUserInfoList);
                    if (topSize >= 9) {
                        AlertDialogFactory topAlert = new AlertDialogFactory();
                        AlertDialog topAlertDialog = topAlert.buildDialog(MemberManagerActivity.this, getResourceString(R.string.dialog_top_limit_number),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                        topAlert.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onPositive() {
                                // The limit dialog's positive button only dismisses it; nothing is
                                // pinned.
                                topAlertDialog.dismiss();
                            }
                        });
                        topAlertDialog.show();
                    } else {
                        AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                        AlertDialog alertDialog = alertDialogFactory.buildDialog(MemberManagerActivity.this, getResourceString(R.string.dialog_set_top_message),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                        alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onPositive() {
                                callMeetingViewModel.setTopData(meetingRoomUserInfoList, meetingRoomUserInfo.getUserId(), true);
                                EventBus.getDefault().postSticky(new Event.MeetingSetTopEvent(meetingRoomUserInfo.getUserId(), true));
                                meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
                                memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
                            }
                        });
                        alertDialog.show();
                    }
                }
            }

            @Override
            public void onClickSpeak(MeetingRoomUserInfo meetingRoomUserInfo, ImageView audioStatus, boolean speakStatus) {
                if (!CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                    showToast(R.string.no_permission);
                    return;
                }
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog = alertDialogFactory.buildDialog(MemberManagerActivity.this, speakStatus ? getResourceString(R.string.dialog_mute_message) : getResourceString(R.string.dialog_un_mute_message),
                        getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String userId = meetingRoomUserInfo.getUserId();
                        ArrayList<String> userIdList = new ArrayList<>();
                        userIdList.add(userId);
                        String userName = meetingRoomUserInfo.getName();
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        MeetingLibManager.getInstance().controlDevice(meetingId, userIdList, DeviceType.TYPE_MIC, speakStatus ? OperationType.OPERATION_CLOSE : OperationType.OPERATION_OPEN, new OnControlDeviceRequestListener() {
                            @Override
                            public void onSuccess() {
                                // A close takes effect right away and only shows a toast. An open
                                // waits for a DeviceControlResultNtfyEvent, so the progress bar
                                // and the 15-second timer start.
                                if (speakStatus) {
                                    ToastUtil.showToast(userName + getResourceString(R.string.by_close_mic));
                                    SLog.e("SealMeeting", userName + "Be closed wheat");
                                } else {
                                    //添加菊花
                                    dataRoomManagerBinding.memberProgressBar.setVisibility(View.VISIBLE);
                                    setWaitResponseTimer();
                                    SLog.e("SealMeeting", userName + "Be open mic");
                                }
                            }
                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onClickCamera(MeetingRoomUserInfo meetingRoomUserInfo, ImageView videoStatus, boolean cameraStatus) {
                if (!CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                    showToast(R.string.no_permission);
                    return;
                }
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog = alertDialogFactory.buildDialog(MemberManagerActivity.this, !cameraStatus ? getResourceString(R.string.dialog_open_camera_message) : getResourceString(R.string.dialog_close_camera_message),
                        getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String userId = meetingRoomUserInfo.getUserId();
                        ArrayList<String> userIdList = new ArrayList<>();
                        userIdList.add(userId);
                        String userName = meetingRoomUserInfo.getName();
                        String meetingId = CacheManager.getInstance().getMeetingId();

                        MeetingLibManager.getInstance().controlDevice(meetingId, userIdList, DeviceType.TYPE_CAMERA, cameraStatus ? OperationType.OPERATION_CLOSE : OperationType.OPERATION_OPEN, new OnControlDeviceRequestListener() {
                            @Override
                            public void onSuccess() {
                                if (!cameraStatus) {
                                    //添加菊花
                                    dataRoomManagerBinding.memberProgressBar.setVisibility(View.VISIBLE);
                                    setWaitResponseTimer();
                                } else {
                                    ToastUtil.showToast(userName + getResourceString(R.string.by_close_camera));
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                    }
                });
                alertDialog.show();
            }
        });

        memberManagerAdapter.setOnMeetingMoreListener(new OnMeetingMoreListener() {
            @Override
            public void onClickMore(View view, MeetingRoomUserInfo meetingRoomUserInfo) {
                if (CacheManager.getInstance().getUserId().equals(meetingRoomUserInfo.getUserId())) {//弹出更改用户名
                    showSpeakerWindow(view, meetingRoomUserInfo);
                } else if (meetingRoomUserInfo.getUserId().equals(CacheManager.getInstance().getMeetingSpeakerId())) {//发言人支持的操作的弹框
                    showSpeakerWindow(view, meetingRoomUserInfo);
                } else {//房主支持的操作
                    showOperatorWindow(view, meetingRoomUserInfo);
                }
            }
        });

        //锁定、解锁房间
        dataRoomManagerBinding.memberLockMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改当前会议的状态
                boolean currentLockStatus = CacheManager.getInstance().getMeetingLockStatus();
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog =
                        alertDialogFactory.buildDialog(MemberManagerActivity.this,
                                currentLockStatus ? getResourceString(R.string.dialog_unlock_meeting_message) : getResourceString(R.string.dialog_lock_meeting_message),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        MeetingLibManager.getInstance().updateMeetingLockStatus(meetingId, currentLockStatus ? LockStatus.NORMAL : LockStatus.LOCK, new OnMeetingLockStatusChangedListener() {
                            @Override
                            public void onSuccess() {
                                // On success the label, the toast and the cached lock flag all
                                // move to the new state. On error nothing changes locally.
                                if (!currentLockStatus) {
                                    dataRoomManagerBinding.memberLockMeeting.setText(getResourceString(R.string.setting_tv_meeting_unlock_host));
                                } else {
                                    dataRoomManagerBinding.memberLockMeeting.setText(getResourceString(R.string.setting_tv_meeting_lock_host));
                                }
                                ToastUtil.showToast(currentLockStatus ? getResourceString(R.string.unlock_meeting_success) : getResourceString(R.string.lock_meeting_success));
                                CacheManager.getInstance().cacheMeetingStatusIsLock(!currentLockStatus);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                    }
                });
                alertDialog.show();
            }
        });

        //一键静音
        dataRoomManagerBinding.memberAllBeQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog =
                        alertDialogFactory.buildDialog(MemberManagerActivity.this,
                                getResourceString(R.string.all_be_quite_dialog_message),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        MeetingLibManager.getInstance().controlDevice(CacheManager.getInstance().getMeetingId(), new ArrayList<>(), DeviceType.TYPE_MIC, OperationType.OPERATION_CLOSE, new OnControlDeviceRequestListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });

                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * 显示普通成员的弹窗管理
     *
     * @param view
     */
    private void showSpeakerWindow(View view, MeetingRoomUserInfo meetingRoomUserInfo) {
        //设置对应的popupwindow
        PopupWindow mSpeakerWindow = new PopupWindow(mContext);
        View layoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.popupwindow_item_cancel_speaker, null, false);
        TextView mTvCancel, mTvUpdateName;
        TextView mTvSetHost, mTvRemoveMeetingRoom;
        LinearLayout mSpeakerLin;

        mTvCancel = layoutView.findViewById(R.id.pop_item_cancel_speaker);
        mTvUpdateName = layoutView.findViewById(R.id.pop_item_update_name);
        mSpeakerLin = layoutView.findViewById(R.id.pop_item_speaker_lin);
        mTvSetHost = layoutView.findViewById(R.id.pop_item_speaker_set_host);
        mTvRemoveMeetingRoom = layoutView.findViewById(R.id.pop_item_speaker_remove_meeting);

        //只有当前成员是发言人时才显示取消发言人
        String meetingSpeakerId = CacheManager.getInstance().getMeetingSpeakerId();
        // Cancel-speaker shows only when a speaker is set and this row belongs to that speaker.
        if (meetingSpeakerId.isEmpty()) {
            mTvCancel.setVisibility(View.GONE);
        } else {
            if (meetingRoomUserInfo.getUserId().equals(meetingSpeakerId)) {
                mTvCancel.setVisibility(View.VISIBLE);
            } else {
                mTvCancel.setVisibility(View.GONE);
            }
        }

        //更改用户名
        if (meetingRoomUserInfo.getUserId().equals(CacheManager.getInstance().getUserId())) {
            mTvUpdateName.setVisibility(View.VISIBLE);
            mTvSetHost.setVisibility(View.GONE);
            mTvRemoveMeetingRoom.setVisibility(View.GONE);
        } else {
            mTvUpdateName.setVisibility(View.GONE);
            if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                mTvSetHost.setVisibility(View.VISIBLE);
                mTvRemoveMeetingRoom.setVisibility(View.VISIBLE);
            } else {
                mTvSetHost.setVisibility(View.GONE);
                mTvRemoveMeetingRoom.setVisibility(View.GONE);
            }
        }

        // Counts the visible children of the item container to choose a background sized for them.
        // One visible child uses the single-item image, two uses the two-item image, and any other
        // count, including zero, uses the default.
        int visibleCount = 0;
        for (int i = 0; i < mSpeakerLin.getChildCount(); i++) {
            View childAt = mSpeakerLin.getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }
        if (visibleCount == 1) {
            layoutView.setBackgroundResource(R.mipmap.click_more_img_one);
        } else if (visibleCount == 2) {
            layoutView.setBackgroundResource(R.mipmap.click_more_img_two);
        } else {
            layoutView.setBackgroundResource(R.mipmap.click_more_img);
        }

        // Padding is set after the background, because setting a background drawable can replace
        // the view's padding with the drawable's own.
        int paddingView = mContext.getResources().getDimensionPixelSize(R.dimen.click_more_padding);
        layoutView.setPadding(paddingView, paddingView, paddingView, paddingView);

        //点击转移房主权限
        mTvSetHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog = alertDialogFactory.buildDialog(MemberManagerActivity.this, getResourceString(R.string.dialog_transfer_host),
                        getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        String userId = meetingRoomUserInfo.getUserId();
                        MeetingLibManager.getInstance().transferHost(meetingId, userId, new OnHostChangedListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                        // The dialog is cancelled inside the positive handler right after the
                        // request is sent.
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
                if (mSpeakerWindow.isShowing()) {
                    mSpeakerWindow.dismiss();
                }
            }
        });

        //点击踢出房间
        mTvRemoveMeetingRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog = alertDialogFactory.buildDialog(mContext, getResourceString(R.string.dialog_kick_member_message),
                        getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        String userId = meetingRoomUserInfo.getUserId();
                        // Kicks this row's member out of the meeting after confirmation. Only a
                        // toast reports the result here.
                        MeetingLibManager.getInstance().kickUserOut(meetingId, userId, new OnUserKickedOutListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                    }
                });
                alertDialog.show();
                if (mSpeakerWindow.isShowing()) {
                    mSpeakerWindow.dismiss();
                }
            }
        });


        //点击取消发言人
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog =
                        alertDialogFactory.buildDialog(MemberManagerActivity.this,
                                getResourceString(R.string.dialog_cancel_speaker),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        String userId = meetingRoomUserInfo.getUserId();
                        // Clears the speaker role. The local list changes only when the
                        // TRANSFER_UNSET_SPEAKER member operation arrives.
                        MeetingLibManager.getInstance().unSetSpeaker(meetingId, userId, new OnSpeakerChangedListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }
                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                        alertDialog.cancel();
                    }
                });
                if (mSpeakerWindow.isShowing()) {
                    mSpeakerWindow.dismiss();
                }
                alertDialog.show();
            }
        });

        //更改用户名称
        mTvUpdateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rename dialog and closes the popup.
                updateName();
                if (mSpeakerWindow.isShowing()) {
                    mSpeakerWindow.dismiss();
                }
            }
        });
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // touches outside it. showAsDropDown anchors it below the clicked view.
        mSpeakerWindow.setFocusable(true);
        mSpeakerWindow.setOutsideTouchable(true);
        mSpeakerWindow.setContentView(layoutView);
        mSpeakerWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.white)));
        mSpeakerWindow.showAsDropDown(view);
    }

    /**
     * 显示房主的操作弹窗
     *
     * @param view
     */
    private void showOperatorWindow(View view, MeetingRoomUserInfo meetingRoomUserInfo) {
        //设置对应的popupwindow
        PopupWindow mHostWindow = new PopupWindow(mContext);
        View layoutHostView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_item, null, false);
        TextView mTvHostView, mTvSpeakerView, mTvRemoveMeetingView;
        mTvHostView = layoutHostView.findViewById(R.id.pop_item_transfer_host);
        mTvSpeakerView = layoutHostView.findViewById(R.id.pop_item_transfer_speaker);
        mTvRemoveMeetingView = layoutHostView.findViewById(R.id.pop_item_remove_meeting);

        //点击转移房主权限
        mTvHostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog = alertDialogFactory.buildDialog(MemberManagerActivity.this, getResourceString(R.string.dialog_transfer_host),
                        getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        String userId = meetingRoomUserInfo.getUserId();
                        MeetingLibManager.getInstance().transferHost(meetingId, userId, new OnHostChangedListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                        alertDialog.cancel();
                    }
                });
                if (mHostWindow.isShowing()) {
                    mHostWindow.dismiss();
                }
                alertDialog.show();
            }
        });

        //点击转移发言人权限
        mTvSpeakerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text depends on whether a speaker already exists, choosing between
                // the reset-speaker and transfer-speaker messages. The same setSpeaker call runs
                // either way.
                boolean isHasSpeakerId = !CacheManager.getInstance().getMeetingSpeakerId().isEmpty();
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog =
                        alertDialogFactory.buildDialog(MemberManagerActivity.this,
                                isHasSpeakerId ? getResourceString(R.string.dialog_reset_speaker) : getResourceString(R.string.dialog_transfer_speaker),
                                getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        String userId = meetingRoomUserInfo.getUserId();

                        MeetingLibManager.getInstance().setSpeaker(meetingId, userId, new OnSpeakerChangedListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                        alertDialog.cancel();
                    }
                });
                if (mHostWindow.isShowing()) {
                    mHostWindow.dismiss();
                }
                alertDialog.show();
                // When getSetSpeakerDataResult emits true, this row's member is marked as speaker
                // in the local list. No reorder or adapter refresh follows here.
                callMeetingViewModel.getSetSpeakerDataResult().observe(MemberManagerActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            callMeetingViewModel.setSpeakerData(meetingRoomUserInfoList, meetingRoomUserInfo.getUserId(), true);
                        }
                    }
                });
                if (mHostWindow.isShowing()) {
                    mHostWindow.dismiss();
                }
            }
        });

        //点击踢出房间
        mTvRemoveMeetingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
                AlertDialog alertDialog = alertDialogFactory.buildDialog(mContext, getResourceString(R.string.dialog_kick_member_message),
                        getResourceString(R.string.dialog_positive), getResourceString(R.string.dialog_negative));
                alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        String meetingId = CacheManager.getInstance().getMeetingId();
                        String userId = meetingRoomUserInfo.getUserId();
                        MeetingLibManager.getInstance().kickUserOut(meetingId, userId, new OnUserKickedOutListener() {
                            @Override
                            public void onSuccess() {
                                showToast(R.string.operation_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                showToast(R.string.operation_failed);
                            }
                        });
                        // Here the popup stays open while the kick dialog shows, and closes only
                        // on confirmation.
                        if (mHostWindow.isShowing()) {
                            mHostWindow.dismiss();
                        }
                    }
                });
                alertDialog.show();
            }
        });
        mHostWindow.setFocusable(true);
        mHostWindow.setOutsideTouchable(true);
        mHostWindow.setContentView(layoutHostView);
        mHostWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.white)));
        mHostWindow.showAsDropDown(view);
    }

    /**
     * Submitting an empty name only shows a toast. Otherwise changeUserMeetingName runs for the
     * current meeting, and the update-name LiveData reports success or failure as a toast.
     */
    private void updateName() {
        UpdateNameDialog updateNameDialog = new UpdateNameDialog();
        Dialog dialog = updateNameDialog.dialog(mContext);
        updateNameDialog.setCallClickSubmit(new UpdateNameDialog.CallClickSubmit() {
            @Override
            public void onClickSubmit(String updateName) {
                if (updateName.isEmpty()){
                    showToast(R.string.dialog_update_name_null);
                    return;
                }
                memberManagerViewModel.changeUserMeetingName(updateName, CacheManager.getInstance().getMeetingId());
                memberManagerViewModel.getMeetingUpdateNameLiveData().observe(MemberManagerActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            showToast(R.string.dialog_update_name_success);
                        } else {
                            showToast(R.string.dialog_update_name_failed);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    //设置等待的CountDownTimer
    private void setWaitResponseTimer() {
        // The request times out after 15 * 1000 = 15000 ms. Ticks fire every 1000 ms but do
        // nothing. When the time runs out, the progress bar is hidden, which makes both back paths
        // work again. A wait still running is cancelled, so only the latest one hides it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Hides the progress bar only when it is still showing, so onEventResponse may
                // already have hidden it.
                if (dataRoomManagerBinding.memberProgressBar.getVisibility() == View.VISIBLE) {
                    dataRoomManagerBinding.memberProgressBar.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResponse(LibEvent.DeviceControlResultNtfyEvent deviceControlResultNtfyEvent) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dataRoomManagerBinding.memberProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Shared path for RTC updates: merge the remote user's change into the list, reorder, then
     * refresh the adapter.
     */
    private void setData(RCRTCRemoteUser remoteUser, ActionType actionType) {
        callMeetingViewModel.dispacherRemoteUserResource(meetingRoomUserInfoList, remoteUser, actionType);
        meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
        memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserPublishResource(RTCEvent.RemoteUserPublishResourceEvent event) {
        List<RCRTCInputStream> rcrtcInputStreams = event.getList();
        for (RCRTCInputStream rcrtcInputStream:rcrtcInputStreams){
            if (!rcrtcInputStream.getTag().equals("RongCloudRTC")){
                return;
            }
        }
        setData(event.getRcrtcRemoteUser(), ActionType.USER_PUBLISH_RESOURCE);
    }

    //监听用户加入房间的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserJoinRoom(RTCEvent.RemoteUserJoinRoomEvent event) {
        // The join is merged first. The reorder and refresh happen later in requestUserIdInfo,
        // once the user's name has been fetched.
        callMeetingViewModel.dispacherRemoteUserResource(meetingRoomUserInfoList, event.getRcrtcRemoteUser(), ActionType.USER_JOIN_ROOM);
        requestUserIdInfo(event.getRcrtcRemoteUser());
    }

    /**
     * Fetches details for one joined user. Only the first result is used: its name goes onto the
     * first list entry with the same user id. The list is reordered and refreshed even when the
     * result is null or empty.
     */
    private void requestUserIdInfo(RCRTCRemoteUser remoteUser) {
        List<String> userIdList = new ArrayList<>();
        userIdList.clear();
        userIdList.add(remoteUser.getUserId());
        callMeetingViewModel.memberListUserInfoDetailByMemberUserJoin(userIdList);
        callMeetingViewModel.getMeetingUserInfoRepoByMemberUserJoin().observe(this, new Observer<List<MeetingUserInfoRepo>>() {
            @Override
            public void onChanged(List<MeetingUserInfoRepo> meetingUserInfoRepoList) {
                if (meetingUserInfoRepoList != null && !meetingUserInfoRepoList.isEmpty()) {
                    String userId = meetingUserInfoRepoList.get(0).getUserId();
                    if (meetingRoomUserInfoList.size() > 0) {
                        for (int i = 0; i < meetingRoomUserInfoList.size(); i++) {
                            if (meetingRoomUserInfoList.get(i).getUserId().equals(userId)) {
                                meetingRoomUserInfoList.get(i).setName(meetingUserInfoRepoList.get(0).getUserName());
                                SLog.e("SealMeeting", "Member page users join the room:" + meetingUserInfoRepoList.get(0).getUserName());
                                break;
                            }
                        }
                    }
                }
                meetingRoomUserInfoList = memberManagerViewModel.reSetUserListByMember(meetingRoomUserInfoList);
                memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserMuteVideo(RTCEvent.RemoteUserMuteVideoEvent event) {
        // A remote video mute toggle goes through the shared update path as USER_CHANGE_VIDEO.
        setData(event.getRcrtcRemoteUser(), ActionType.USER_CHANGE_VIDEO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserMuteAudio(RTCEvent.RemoteUserMuteAudioEvent event) {
        // A remote audio mute toggle goes through the shared update path as USER_CHANGE_AUDIO.
        setData(event.getRcrtcRemoteUser(), ActionType.USER_CHANGE_AUDIO);
    }

    //监听用户离开房间的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoteUserLeaveRoom(RTCEvent.RemoteUserLeaveRoomEvent event) {
        // A departure is handled by dispacherRemoteUserResource under USER_QUIT_ROOM, then the
        // list is reordered and shown.
        setData(event.getRcrtcRemoteUser(), ActionType.USER_QUIT_ROOM);
    }

    private void changeSelfStatus(String type, boolean status) {
        for (int i = 0; i < meetingRoomUserInfoList.size(); i++) {
            MeetingRoomUserInfo meetingRoomUserInfo = meetingRoomUserInfoList.get(i);
            if (meetingRoomUserInfo.getUserId().equals(CacheManager.getInstance().getUserId())) {
                if (type.equals(DeviceType.TYPE_CAMERA.getType())) {
                    meetingRoomUserInfo.setVideoStatus(status);
                } else if (type.equals(DeviceType.TYPE_MIC.getType())) {
                    meetingRoomUserInfo.setAudioStatus(status);
                }
            }
        }
        memberManagerAdapter.setMeetingUserInfoList(meetingRoomUserInfoList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the progress bar is visible, back is swallowed: returning here without calling
        // super skips the default finish. Any other key, or back with no pending wait, takes the
        // normal path.
        if (keyCode == KeyEvent.KEYCODE_BACK && dataRoomManagerBinding.memberProgressBar.getVisibility() == View.VISIBLE) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadUser(){

    }

}
