/*
 * Shows one meeting passed in as a serialized MeetingHistoryRepo under the "bundle" extra. It then
 * refreshes the time, number, password, status and recording links from fetched meeting info, and
 * the creator's name from a user-info lookup. Join asks StartMeetingViewModel to join. When the
 * returned repo has an id, MeetingLibManager joins the room, and CallMeetingActivity opens only
 * after both the IM and RTC success callbacks have fired. A 3-second CountDownTimer and the
 * currentIsAllowClick flag lock the Join button and clear the progress bar, while EventBus error
 * and need-password events unlock it or retry. Delete asks for confirmation and closes the screen
 * when DetailViewModel reports success.
 */
package cn.rongcloud.sealmeeting.ui.activity.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.SendEmailBean;
import cn.rongcloud.sealmeeting.bean.repo.JoinMeetingRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingUserInfoRepo;
import cn.rongcloud.sealmeeting.common.listener.OnDialogClickListener;
import cn.rongcloud.sealmeeting.databinding.ActivityDetailBinding;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.adapter.DetailRecordAdapter;
import cn.rongcloud.sealmeeting.ui.dialog.factory.AlertDialogFactory;
import cn.rongcloud.sealmeeting.ui.dialog.factory.InviteDialogFactory;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;
import cn.rongcloud.sealmeetinglib.bean.repo.MeetingControlInfoRepo;
import cn.rongcloud.sealmeetinglib.common.LockStatus;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnJoinMeetingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends BaseSealMeetingActivity {

  public static final String TAG = DetailActivity.class.getSimpleName();
  private String meetingId;
  private String meetingSubject;
  private String meetingNumber;
  private String meetingTime;
  /**
   * Holds only the creator id. The user-info observer reads index ids.size() - 1, which is
   * therefore 0.
   */
  private List<String> ids;
  private DetailViewModel detailViewModel;
  private StartMeetingViewModel startMeetingViewModel;
  private MeetingHistoryRepo meetingHistoryRepo;
  private CallMeetingViewModel callMeetingViewModel;
  private ActivityDetailBinding dataDetailBinding;
  /**
   * Runs 3000 ms with 1000 ms ticks, and only onFinish does work. It is restarted on each join
   * attempt and set to null in onDestroy, which is why onError checks it for null.
   */
  private CountDownTimer countDownTimer;
  /**
   * False while a join request is in flight. The timer's onFinish, onError, the missing-id branch
   * and a non-success ResultCodeSendEvent set it back to true.
   */
  private boolean currentIsAllowClick = true;
  /**
   * Null until the fetched meeting info arrives. The share dialog and the password retry in
   * joinMeetingPassword both read it.
   */
  private String password;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dataDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_detail);
    // All three view models come from the same factory and are scoped to this activity, so they
    // survive configuration changes together.
    detailViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(DetailViewModel.class);
    startMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(StartMeetingViewModel.class);
    callMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(
        CallMeetingViewModel.class);
    dataDetailBinding.setDetailViewModel(detailViewModel);
    dataDetailBinding.setStartMeetingViewModel(startMeetingViewModel);
    // Needed so LiveData bound in the layout updates the views; without it the bindings would not
    // observe.
    dataDetailBinding.setLifecycleOwner(this);
    // initData must run first, because initView reads meetingSubject and meetingNumber, which
    // initData assigns.
    initData();
    initView();
    // Registered last, after the binding and timer exist, because the event handlers touch both.
    EventBusUtil.getInstance().registerEventBus(this);
  }

  private void initData() {
    countDownTimer = new CountDownTimer(1000 * 3, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      // Fires 3 s after start(). It re-enables Join and hides a progress bar that is still
      // showing, so a lost reply cannot lock the screen.
      @Override
      public void onFinish() {
        currentIsAllowClick = true;
        if (dataDetailBinding.detailProgressBar.getVisibility() == View.VISIBLE) {
          dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
        }
      }
    };
    // Throws NullPointerException when the "bundle" extra or its "meetingHistoryRepo" entry is
    // missing. The screen cannot open without a history entry.
    meetingHistoryRepo = (MeetingHistoryRepo) Objects.requireNonNull(
        Objects.requireNonNull(getIntent().getBundleExtra("bundle"))
            .getSerializable("meetingHistoryRepo"));
    meetingId = meetingHistoryRepo.getId();

    // The request starts before the observer at the info LiveData is attached. LiveData still
    // hands the latest value to that observer once the activity becomes active.
    callMeetingViewModel.getMeetingInfoByDetail(meetingId);
    meetingSubject = meetingHistoryRepo.getSubject();
    meetingNumber = meetingHistoryRepo.getNumber();
    // This history-based time is shown only until the fetched info replaces it in the observer
    // below.
    meetingTime = TimeUtil.formatTime(meetingHistoryRepo.getStartDt());
    dataDetailBinding.detailMeetingTime.setText(meetingTime);
    String sendUser = meetingHistoryRepo.getCreatorId();
    ids = new ArrayList<>();
    ids.add(sendUser);
    // Requests user info for the creator alone. The result arrives in the list observer set up in
    // initView.
    detailViewModel.meetingUserInfo(meetingId, ids);
    // 会议状态处理
    if (meetingHistoryRepo.getStatus() == 0) {
      dataDetailBinding.detailBtShare.setVisibility(View.VISIBLE);
      dataDetailBinding.detailBtJoin.setVisibility(View.VISIBLE);
    } else {
      dataDetailBinding.detailBtJoin.setVisibility(View.GONE);
      dataDetailBinding.detailBtShare.setVisibility(View.GONE);
    }

    // 获取会议信息详情
    callMeetingViewModel.getMeetingInfoRepoByDetail().observe(this, new Observer<MeetingInfoRepo>() {
      @Override
      public void onChanged(MeetingInfoRepo meetingInfoRepo) {
        // A null info result leaves the history-derived views as they are.
        if (meetingInfoRepo == null) {
          return;
        }

        // The status check repeats the one in initData, now using the fresh status: 0 shows Share
        // and Join, and anything else hides both.
        if (meetingInfoRepo.getStatus() == 0) {
          dataDetailBinding.detailBtShare.setVisibility(View.VISIBLE);
          dataDetailBinding.detailBtJoin.setVisibility(View.VISIBLE);
        } else {
          dataDetailBinding.detailBtJoin.setVisibility(View.GONE);
          dataDetailBinding.detailBtShare.setVisibility(View.GONE);
        }

        String startTime = TimeUtil.formatTimeSimpleToString(meetingInfoRepo.getStartDt(), "yyyy.MM.dd HH:mm");
        // An endDt of 0 is treated as no end. The text is then only "yyyy.MM.dd HH:mm"; otherwise
        // "-HH:mm" of the end is appended.
        if (meetingInfoRepo.getEndDt() == 0) {
          dataDetailBinding.detailMeetingTime.setText(startTime);
        } else {
          String endTime = TimeUtil.formatTimeSimpleToString(meetingInfoRepo.getEndDt(), "HH:mm");
          dataDetailBinding.detailMeetingTime.setText(startTime + "-" + endTime);
        }
        // Overwrites the history number, so Join, the password retry and the share dialog use the
        // fetched number. The code view set in initView is not updated here.
        meetingNumber = meetingInfoRepo.getNumber();
        password = meetingInfoRepo.getPassword();
        // The password row is shown only for a non-null, non-empty password.
        if (meetingInfoRepo.getPassword() != null && !meetingInfoRepo.getPassword().isEmpty()) {
          dataDetailBinding.detailLinPwd.setVisibility(View.VISIBLE);
          dataDetailBinding.detailMeetingPassword.setText(meetingInfoRepo.getPassword());
        } else {
          dataDetailBinding.detailLinPwd.setVisibility(View.GONE);
        }
        List<String> recordFileUrls = meetingInfoRepo.getRecordFileUrls();
        // A new adapter and layout manager are built on every emission, so repeated info updates
        // replace the list.
        if (recordFileUrls != null && recordFileUrls.size() > 0) {
          dataDetailBinding.detailMeetingRecycler.setVisibility(View.VISIBLE);
          DetailRecordAdapter detailRecordAdapter = new DetailRecordAdapter(mContext,
              recordFileUrls);
          dataDetailBinding.detailMeetingRecycler.setLayoutManager(
              new LinearLayoutManager(mContext));
          dataDetailBinding.detailMeetingRecycler.setAdapter(detailRecordAdapter);
          detailRecordAdapter.setOnClickRecordItem(new DetailRecordAdapter.OnClickRecordItem() {
            @Override
            public void onClick(String recordUrl) {
              // First tries the stock browser by class name. Only when that fails, the failure
              // is printed and a plain ACTION_VIEW for the same URL lets the system pick a
              // handler.
              try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordUrl));
                browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                startActivity(browserIntent);
              } catch (Exception e) {
                e.printStackTrace();
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordUrl));
                startActivity(viewIntent);
              }
            }

            @Override
            public void onLongClick(String recordUrl) {
              // A long press copies the URL to the clipboard as plain text with a null label, then
              // confirms with a toast.
              ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(
                  Context.CLIPBOARD_SERVICE);
              ClipData clip = ClipData.newPlainText(null, recordUrl);
              clipboard.setPrimaryClip(clip);
              showToast("copy success");
            }
          });
        } else {
          dataDetailBinding.detailMeetingRecycler.setVisibility(View.GONE);
        }
      }
    });
  }

  private void initView() {
    dataDetailBinding.detailCustomBar.setCallLeftImgClick(new CustomTitleBar.CallLeftImgClick() {
      @Override
      public void onClickLeftImg() {
        // Skips finish() when the activity is already finishing, so a second tap does nothing.
        if (!isFinishing()) {
          finish();
        }
      }
    });
    dataDetailBinding.detailMeetingTitle.setText(meetingSubject);
    dataDetailBinding.detailMeetingCode.setText(meetingNumber);
    detailViewModel.getListMutableLiveData()
        .observe(this, new Observer<List<MeetingUserInfoRepo>>() {
          @Override
          public void onChanged(List<MeetingUserInfoRepo> meetingUserInfoRepoList) {
            // A null or empty list is taken to mean the meeting no longer exists. DetailViewModel
            // forwards getData(), which may be null when the request fails.
            if (meetingUserInfoRepoList == null || meetingUserInfoRepoList.isEmpty()) {
              showToast(R.string.detail_meeting_info_delete);
              finish();
              return;
            }
            // With one id requested, this is element 0, the creator.
            MeetingUserInfoRepo meetingUserInfoRepo = meetingUserInfoRepoList.get(ids.size() - 1);
            dataDetailBinding.detailSendUser.setText(meetingUserInfoRepo.getUserName());
          }
        });

    dataDetailBinding.detailBtShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InviteDialogFactory inviteDialogFactory = new InviteDialogFactory();
        // The time reads "yyyy/MM/dd HH:mm-" followed by the end as HH:mm. Subject, times and link
        // come from the history entry; the number comes from the latest info. The password is
        // empty when the fetched password is null, and otherwise is the fetched one.
        inviteDialogFactory.buildDialog(DetailActivity.this, DetailActivity.this,
            meetingHistoryRepo.getSubject(),
            new SendEmailBean(TimeUtil.formatTimeSimpleToString(meetingHistoryRepo.getStartDt(),
                "yyyy/MM/dd HH:mm-") + TimeUtil.formatTimeHM(meetingHistoryRepo.getEndDt()),
                meetingNumber,
                password == null ? "" : password,
                SHARELINK + meetingHistoryRepo.getId())).show();
      }
    });

    dataDetailBinding.detailBtJoin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps are ignored while a join is in flight or until the 3-second timer releases the
        // lock.
        if (!currentIsAllowClick) {
          return;
        }
        String userName = CacheManager.getInstance().getUserName();
        // The first attempt always sends an empty password. If the meeting needs one,
        // JoinMeetingNeedPasswordEvent triggers joinMeetingPassword, which retries with the
        // fetched password.
        // Lock and progress apply only when joinMeeting accepts the request; a false return leaves
        // the button usable.
        if (startMeetingViewModel.joinMeeting(meetingSubject, userName, meetingNumber, "")) {
          currentIsAllowClick = false;
          countDownTimer.cancel();
          countDownTimer.start();
          // Stays visible until the join result, an error event or the timer hides it.
          dataDetailBinding.detailProgressBar.setVisibility(View.VISIBLE);
        }
      }
    });

    startMeetingViewModel.getJoinMeetingMutableLiveData()
        .observe(this, new Observer<JoinMeetingRepo>() {
          @Override
          public void onChanged(JoinMeetingRepo joinMeetingRepo) {
            // A null repo means the join request failed. The toast is shown, the button stays
            // locked for another 3 s by restarting the timer, and the progress bar is hidden at
            // once.
            if (joinMeetingRepo == null) {
              showToast(getResourceString(R.string.start_tv_meeting_error));
              currentIsAllowClick = false;
              countDownTimer.cancel();
              countDownTimer.start();
              ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                  dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
                }
              });
              return;
            }
            // The count is 2, one for the IM success and one for the RTC success. Whichever
            // callback brings it to 0 opens the call screen, so the order of the two does not
            // matter.
            CountDownLatch countDownLatch = new CountDownLatch(2);
            // With no meeting id there is nothing to join: the lock is released at once instead of
            // waiting for the timer.
            if (joinMeetingRepo.getId() == null) {
              countDownTimer.cancel();
              currentIsAllowClick = true;
              ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                  dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
                }
              });
            } else {
              MeetingLibManager.getInstance()
                  .joinMeeting(mContext, joinMeetingRepo.getId(), new OnJoinMeetingListener() {
                    // Filled by onRTCSuccess. If IM succeeds second, jumpMeeting still reads the
                    // room stored here.
                    private RCRTCRoom room;

                    @Override
                    public void onSuccess(MeetingControlInfoRepo meetingControlInfoRepo) {
                      // Cached meeting state is cleared before the host, lock flag, speaker and
                      // shared-resource values from this join are stored.
                      CacheManager.getInstance().clearMeetingInfo();
                      CacheManager.getInstance().cacheMeetingHostId(meetingControlInfoRepo.getHostId());
                      CacheManager.getInstance().cacheMeetingStatusIsLock(
                          meetingControlInfoRepo.getLockStatus() == LockStatus.LOCK.getStatus());
                      CacheManager.getInstance().cacheMeetingSpeakerId(meetingControlInfoRepo.getSpeakerId());
                      CacheManager.getInstance().cacheMeetingResource(meetingControlInfoRepo.getResourceShareExtra());
                    }

                    @Override
                    public void onIMSuccess(String roomId) {
                      countDownLatch.countDown();
                      if (countDownLatch.getCount() == 0) {
                        jumpMeeting(room);
                      }
                    }

                    @Override
                    public void onRTCSuccess(RCRTCRoom rcrtcRoom) {
                      this.room = rcrtcRoom;
                      countDownLatch.countDown();
                      if (countDownLatch.getCount() == 0) {
                        jumpMeeting(room);
                      }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                      // Join failure: toast, stop the timer, unlock the button and hide the
                      // progress bar on the UI thread.
                      showToast(R.string.meeting_join_error);
                      if (countDownTimer != null) {
                        countDownTimer.cancel();
                      }
                      currentIsAllowClick = true;
                      ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                          dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
                        }
                      });
                    }

                    // Hides progress and caches the user name. It packs camera off, microphone off
                    // and the join repo into the bundle, then opens CallMeetingActivity. The room
                    // travels as a sticky event, so the next screen can read it after it
                    // registers.
                    private void jumpMeeting(RCRTCRoom room) {
                      ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                          dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
                        }
                      });
                      CacheManager.getInstance().cacheMeetingUserName(CacheManager.getInstance().getUserName());
                      Bundle bundle = new Bundle();
                      bundle.putBoolean("video_status", false);// 是否需要打开摄像头
                      bundle.putBoolean("audio_status", false);// 是否需要打开麦克风
                      bundle.putSerializable("joinMeetingRepo", joinMeetingRepo);// 房间信息数据
                      EventBus.getDefault().postSticky(new Event.SendRCRTCRoomEvent(room));// 用于存储rtc房间信息
                      jumpActionAndSetData(CallMeetingActivity.class, true, bundle);
                    }
                  });
            }
          }
        });
    dataDetailBinding.detailBtDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertDialogFactory alertDialogFactory = new AlertDialogFactory();
        AlertDialog dialog = alertDialogFactory.buildDialog(mContext,
            getResourceString(R.string.dialog_delete_meeting_content),
            getResourceString(R.string.dialog_positive),
            getResourceString(R.string.dialog_negative));
        // Only the positive button is handled, so cancelling leaves the meeting untouched.
        alertDialogFactory.setOnDialogClickListener(new OnDialogClickListener() {
          @Override
          public void onPositive() {
            super.onPositive();
            detailViewModel.deleteMeeting(meetingId);
          }
        });
        dialog.show();
      }
    });
    detailViewModel.getDeleteMeetingMutableLiveData()
        .observe(this, new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean deleteSuccessful) {
            // Only true closes the screen; false leaves it open with no message.
            if (deleteSuccessful) {
              showToast(R.string.detail_delete_meeting_success);
              finish();
            }
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventJoinMeetingPasswordError(Event.JoinMeetingPasswordErrorEvent event) {
  }

  /**
   * Retries the join with the fetched password instead of the empty one used on first tap.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventJoinMeetingNeedPassword(Event.JoinMeetingNeedPasswordEvent event) {
    joinMeetingPassword();
  }

  /**
   * 错误事件
   *
   * @param event 错误信息事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRequestError(Event.ResultCodeSendEvent event) {
    // Acts only on non-success codes while the progress bar is visible, that is, while a join is
    // pending. Errors at other times leave the state alone.
    if (event.getCode() != NetResult.SUCCESS_CODE && dataDetailBinding.detailProgressBar.getVisibility() == View.VISIBLE) {
      countDownTimer.cancel();
      currentIsAllowClick = true;
      ThreadManager.getInstance().runOnUIThread(new Runnable() {
        @Override
        public void run() {
          dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
        }
      });
    }
  }

  /**
   * If joinMeeting rejects the request, the lock is left as it was. Otherwise the button locks for
   * another 3 s, and the progress bar is not changed here.
   */
  private void joinMeetingPassword() {
    if (!(startMeetingViewModel.joinMeeting(meetingSubject, CacheManager.getInstance().getUserName(), meetingNumber,
        password))) {
      return;
    }
    currentIsAllowClick = false;
    countDownTimer.cancel();
    countDownTimer.start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    dataDetailBinding.detailProgressBar.setVisibility(View.GONE);
    // The timer is cancelled and cleared so that onFinish cannot touch views after destruction.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    // Unregistering pairs with the registration in onCreate, so no events reach a destroyed
    // activity.
    EventBusUtil.getInstance().unRegisterEventBus(this);
  }
}
