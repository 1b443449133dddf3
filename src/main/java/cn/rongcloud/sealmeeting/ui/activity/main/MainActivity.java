/*
 * Runs the home screen. It binds the layout to MainViewModel and a ClickEvent handler, shows the
 * user's portrait in the title bar, lists past meetings grouped by formatted date, and offers an
 * upgrade dialog when the server reports a newer version. A meeting link can arrive in the launch
 * intent's "bundle" extra or, on each resume, from the clipboard. Its meetingId query value is
 * looked up through the view model, and a meeting with status 0 opens the start-meeting screen
 * with that number. Each resume also clears state left from a previous meeting, refreshes the
 * history and reconnects IM when a token is cached. EventBus subscribers, registered in onCreate
 * and unregistered in onDestroy, handle going offline, a scheduled meeting and portrait changes.
 */
package cn.rongcloud.sealmeeting.ui.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rongcloud.combine_bitmap.PortraitImageLoader;
import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.MeetingRoomMemberManager;
import cn.rongcloud.sealmeeting.base.RoomFragmentMemberManager;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.SendEmailBean;
import cn.rongcloud.sealmeeting.bean.repo.AppVersionRepo;
import cn.rongcloud.sealmeeting.bean.repo.ConfigurationRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingInfoRepo;
import cn.rongcloud.sealmeeting.common.listener.OnHistoryMeetingDetailClickListener;
import cn.rongcloud.sealmeeting.databinding.ActivityMainBinding;
import cn.rongcloud.sealmeeting.ui.activity.detail.DetailActivity;
import cn.rongcloud.sealmeeting.ui.activity.order.OrderMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity;
import cn.rongcloud.sealmeeting.ui.activity.start.StartMeetingActivity;
import cn.rongcloud.sealmeeting.ui.adapter.HistoryMeetingDetailAdapter;
import cn.rongcloud.sealmeeting.ui.dialog.factory.InviteDialogFactory;
import cn.rongcloud.sealmeeting.ui.widget.CustomTitleBar;
import cn.rongcloud.sealmeeting.util.ClipBoardUtil;
import cn.rongcloud.sealmeetinglib.client.IMClient;
import cn.rongcloud.sealmeetinglib.event.LibEvent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseSealMeetingActivity implements CustomTitleBar.CallRightImgClick {

    private ActivityMainBinding dataMainBinding;
    private MainViewModel mainViewModel;
    /**
     * Backing list handed to the adapter; the history observer replaces its contents on each
     * update, and resetList then sorts it and adds repeated rows.
     */
    private List<MeetingHistoryRepo> meetingHistoryRepoList = new ArrayList<>();
    private HistoryMeetingDetailAdapter mainHistoryMeetingAdapter;
    /**
     * Holds the single character used to draw a default portrait when no portrait URI is cached.
     */
    private ArrayList<String> userNames = new ArrayList<>();
    private ClickEvent clickEvent;
    /**
     * Set once a link has opened the start-meeting screen; after that, clipboard text is no longer
     * checked on resume.
     */
    private boolean isJump = false;
    /**
     * Text that may hold a meeting link: first the launch intent's schemeDataString, later
     * whatever the clipboard holds on resume.
     */
    private String linkText = "";
    private boolean isHttp = false;
    private static final String http = "http";
    private static final String https = "https";
    /**
     * Query key read from links; requestConfiguration builds share URLs ending in the same key, so
     * links shared from here can be parsed back.
     */
    private static final String query = "meetingId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any view or title-bar access below.
        dataMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        mainViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(MainViewModel.class);
        dataMainBinding.setLifecycleOwner(this);
        dataMainBinding.setMainViewModel(mainViewModel);
        clickEvent = new ClickEvent();
        dataMainBinding.setClickEvent(clickEvent);
        dataMainBinding.mainCustomBar.setCallRightImgClick(this);
        // A missing bundle or key leaves linkText empty or null, and identityIsLink treats both as
        // no link; any exception while reading is printed and setup continues.
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                linkText = bundle.getString("schemeDataString");
                isHttp = bundle.getBoolean("isHttp", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        identityIsLink();
        // Paired with the unregistration in onDestroy; the @Subscribe methods below receive events
        // only between the two calls.
        EventBusUtil.getInstance().registerEventBus(this);
        GlideManager.getInstance().loadCircleImg(Uri.parse(CacheManager.getInstance().getUserPortrait()), dataMainBinding.mainCustomBar.getRightImg(true));
        dataMainBinding.mainRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over the same list that the history observer fills in onResume.
        mainHistoryMeetingAdapter = new HistoryMeetingDetailAdapter(mContext, meetingHistoryRepoList);
        // Tapping a history row opens its detail screen; a long press does nothing.
        mainHistoryMeetingAdapter.setHistoryMeetingDetailClickListener(new OnHistoryMeetingDetailClickListener() {
            @Override
            public void onClick(View view, MeetingHistoryRepo meetingHistoryRepo) {
                clickEvent.jumpMeetingDetailActivity(meetingHistoryRepo);
            }

            @Override
            public void onLongClick(View view, MeetingHistoryRepo meetingHistoryRepo) {

            }
        });
        dataMainBinding.mainRecyclerView.setAdapter(mainHistoryMeetingAdapter);
        requestConfiguration();
        checkAppVersion();
    }

    /**
     * Starts the version request, then observes the result. Only a version code numerically
     * greater than the fixed build number shows the upgrade dialog.
     */
    private void checkAppVersion() {
        mainViewModel.checkVersion();
        mainViewModel.getAppVersionLiveData().observe(this, new Observer<AppVersionRepo>() {
            @Override
            public void onChanged(AppVersionRepo versionCheckRepo) {
                if (versionCheckRepo == null) {
                    return;
                }
                String newVersionCode = versionCheckRepo.getVersionCode();
                // getVersionCode must be a decimal integer string; Long.parseLong throws
                // NumberFormatException otherwise.
                long currentCode = Long.parseLong(newVersionCode);
                if (currentCode > 160631194) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.main_upgrade_alert);
                    builder.setMessage(versionCheckRepo.getReleaseNote());
                    // For a forced upgrade, back and outside touches can't dismiss the dialog, and
                    // the empty negative label leaves no visible cancel button, so only the
                    // upgrade button remains.
                    builder.setCancelable(!versionCheckRepo.isForceUpgrade());
                    builder.setNegativeButton(versionCheckRepo.isForceUpgrade() ? "" : getResourceString(R.string.main_upgrade_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!versionCheckRepo.isForceUpgrade()) {
                                builder.create().cancel();
                            }
                        }
                    });
                    builder.setPositiveButton(R.string.main_upgrade_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a URL that URLUtil accepts is opened with ACTION_VIEW, which
                            // hands the download to whichever app handles that URI; otherwise a
                            // toast reports the invalid URL.
                            String url = versionCheckRepo.getDownloadUrl();
                            if (URLUtil.isValidUrl(url)) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(R.string.main_invalid_url);
                                builder.create().cancel();
                            }
                        }
                    });
                    builder.show();

                }

            }
        });
    }

    private void identityIsLink() {
        // Empty text means there is no link. Otherwise only the meetingId query value is used,
        // e.g. "...?meetingId=123" yields "123". Text without that parameter, or that is not a
        // hierarchical URI (e.g. "Note: 5pm"), yields null, which requestMeetingInfo ignores.
        if (!TextUtils.isEmpty(linkText)) {
            Uri uri = Uri.parse(linkText);
            String meetingId = uri.isHierarchical() ? uri.getQueryParameter(query) : null;
            requestMeetingInfo(meetingId);
        }
    }

    /**
     * Null or empty numbers are ignored. Each valid call sends a new request.
     */
    private void requestMeetingInfo(String meetingNumber) {
        if (meetingNumber == null || meetingNumber.isEmpty()) {
            return;
        }
        mainViewModel.requestMeetingInfo(meetingNumber);
        // The observer from the first call shows every later answer.
        if (mainViewModel.getMeetingInfoLiveData().hasObservers()) {
            return;
        }
        mainViewModel.getMeetingInfoLiveData().observe(this, new Observer<MeetingInfoRepo>() {
            @Override
            public void onChanged(MeetingInfoRepo meetingInfoRepo) {
                if (meetingInfoRepo == null) {
                    return;
                }
                // Status 0 opens the start-meeting screen with the returned number and sets
                // isJump; any other status only shows the main_link_join_meeting_end toast.
                if (meetingInfoRepo.getStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("meetingNumber", meetingInfoRepo.getNumber());
                    jumpActionAndSetData(StartMeetingActivity.class, false, bundle);
                    isJump = true;
                } else {
                    showToast(R.string.main_link_join_meeting_end);
                }
            }
        });
    }

    private void requestConfiguration() {
        mainViewModel.getConfiguration();
        mainViewModel.getConfigurationLiveData().observe(this, new Observer<ConfigurationRepo>() {
            @Override
            public void onChanged(ConfigurationRepo configurationRepo) {
                if (configurationRepo != null) {
                    // Appends "?meetingId=" to the server's base share URL, the same key
                    // identityIsLink reads, so a meeting number added later forms a link this
                    // screen can parse; e.g. base S is cached as S?meetingId=.
                    String url = configurationRepo.getMeetingShareUrl() + "?meetingId=";
                    CacheManager.getInstance().cacheShareBaseUrl(url);
                }
            }
        });
    }

    /**
     * Priority 100 makes this subscriber run ahead of lower-priority subscribers to the same
     * event. While a meeting call is active the offline event is ignored here; otherwise the user
     * is told and logged out.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onOffLineEvent(LibEvent.OnOffLineEvent event) {
        boolean callStatus = CacheManager.getInstance().getMeetingCallStatus();
        if (callStatus) {
            return;
        }
        showToast(R.string.off_line);
        quitLogin();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the cached portrait, which may have changed while another screen was in front.
        GlideManager.getInstance().loadCircleImg(Uri.parse(CacheManager.getInstance().getUserPortrait()), dataMainBinding.mainCustomBar.getRightImg(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderSuccess(Event.OrderSuccessEvent event) {
        // Opens an invite dialog for the scheduled meeting, passing a null password on as an empty
        // string.
        new InviteDialogFactory().buildDialog(mContext, this, event.getScheduleRepo().getSubject(), new SendEmailBean(CacheManager.getInstance().getMeetingShareEmailTime(), event.getScheduleRepo().getNumber(),
                event.getScheduleRepo().getPassword() == null ? "" : event.getScheduleRepo().getPassword(), event.getShareLink())).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserPortraitChangeEvent(Event.ThumbUriEvent event) {
        Uri uri = event.getUri();
        // Shows the new portrait from the event right away instead of waiting for onRestart.
        GlideManager.getInstance().loadCircleImg(uri, dataMainBinding.mainCustomBar.getRightImg(true));
    }

    private void getClipboardData() {
        try {
            // The clipboard read is posted to the decor view, so it runs later on the main thread
            // rather than inside onResume itself.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    linkText = ClipBoardUtil.paste(mContext);
                    // Once a link has opened a meeting, clipboard text is skipped, and so is an
                    // empty clipboard.
                    if (!isJump && !linkText.isEmpty()) {
                        identityIsLink();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sticky events, cached meeting data and both member managers are reset, so nothing from a
        // meeting that just ended carries into the next one.
        EventBus.getDefault().removeAllStickyEvents();
        CacheManager.getInstance().clearMeetingPart();
        MeetingRoomMemberManager.getInstance().unInit();
        RoomFragmentMemberManager.getInstance().unInit();
        // Without a cached portrait URI, a default is drawn from the last character of the user
        // name, e.g. "abc" gives "c". The name must be non-empty, or substring(-1) throws.
        if (CacheManager.getInstance().getUserPortrait().isEmpty()) {
            userNames.clear();
            String userName = CacheManager.getInstance().getUserName();
            String lastChar = userName.substring(userName.length() - 1);
            userNames.add(lastChar);
            Bitmap bitmap = PortraitImageLoader.getInstance().getDefaultPortrait(this, null, userNames);
            dataMainBinding.mainCustomBar.setRightImgUseGlide(bitmap);
        }

        // Requests history on every resume. The observer replaces the list contents, sorts and
        // groups them through resetList, and hides the list when it is empty.
        mainViewModel.getHistory();
        mainViewModel.getMainHistoryLiveData().observe(this, new Observer<List<MeetingHistoryRepo>>() {
            @Override
            public void onChanged(List<MeetingHistoryRepo> meetingHistoryRepos) {
                if (meetingHistoryRepos == null) {
                    SLog.e("SealMeeting", "History meeting returns null");
                    return;
                }
                // Clearing first also drops the repeated rows added by the previous resetList
                // pass.
                meetingHistoryRepoList.clear();
                meetingHistoryRepoList.addAll(meetingHistoryRepos);
                if (meetingHistoryRepoList.size() > 0) {
                    resetList(meetingHistoryRepoList);
                    dataMainBinding.mainRecyclerView.setVisibility(View.VISIBLE);
                    mainHistoryMeetingAdapter.setData(meetingHistoryRepoList);
                } else {
                    dataMainBinding.mainRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        // When IM is not connected and a token is cached, reconnects. The outcome is only logged.
        if (!(RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            SLog.e("SealMeeting", "IM not connected");
            String token = CacheManager.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                return;
            }
            IMClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    SLog.e("SealMeeting", "IM connection successful");
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                        SLog.e("SealMeeting", "Token failure");
                    } else if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT)) {
                        SLog.e("SealMeeting", "IM connection timeout");
                    } else {
                        SLog.e("SealMeeting", "IM connection failed:" + connectionErrorCode.getValue());
                    }
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        }
        getClipboardData();
    }


    /**
     * Sorts by start time, oldest first, and stores each entry's formatted date. It then repeats
     * the first entry of every date run in place, so each run starts with two copies of the same
     * object. Trace a1 and a2 on date A, b1 on date B: x=0 inserts a1 at 1; x=1 sees A equal A;
     * x=2 sees A then B and inserts b1 at 3; x=3 sees b1 equal b1; the result is a1, a1, a2, b1,
     * b1. Callers pass a non-empty list.
     */
    private void resetList(List<MeetingHistoryRepo> list) {//时间排序
        Collections.sort(list, new Comparator<MeetingHistoryRepo>() {
            public int compare(MeetingHistoryRepo meetingHistoryRepo1, MeetingHistoryRepo meetingHistoryRepo2) {
                return Long.compare(meetingHistoryRepo1.getStartDt(), meetingHistoryRepo2.getStartDt());
            }
        });
        // list.size() is read on every pass, so rows inserted during the second loop are visited
        // too.
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setFormatTime(TimeUtil.formatTimeToYMDW(list.get(j).getStartDt()));
        }
        for (int x = 0; x < list.size(); x++) {
            if (x == 0) {
                MeetingHistoryRepo meetingHistoryRepo = list.get(x);
                list.add(x + 1, meetingHistoryRepo);
            } else if (list.size() - 1 == x) {
            } else if (list.get(x).getFormatTime().equals(list.get(x + 1).getFormatTime())) {
            } else {
                // The next entry starts a new date, so it is duplicated at x+1. On the following
                // pass its copy compares equal, and nothing more is added.
                MeetingHistoryRepo meetingHistoryRepo = list.get(x + 1);
                list.add(x + 1, meetingHistoryRepo);
            }
        }

    }


    @Override
    public void onClickRightImg() {
        // Title-bar portrait tap; the flag tells the settings screen it was opened from here.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromMain", true);
        jumpActionAndSetData(SettingActivity.class, false, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    /**
     * Handlers bound into the layout through setClickEvent, each opening another screen. The
     * detail screen receives the tapped history entry as a Serializable under the key
     * meetingHistoryRepo.
     */
    public class ClickEvent {
        public void jumpOrderMeeting() {
            jumpAction(OrderMeetingActivity.class);
        }

        public void jumpStartMeeting() {
            jumpAction(StartMeetingActivity.class);
        }

        public void jumpMeetingDetailActivity(MeetingHistoryRepo meetingHistoryRepo) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("meetingHistoryRepo", meetingHistoryRepo);
            jumpActionAndSetData(DetailActivity.class, false, bundle);

        }
    }


}
