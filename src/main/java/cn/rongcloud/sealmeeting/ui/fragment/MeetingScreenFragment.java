/*
 * Shows the meeting pager's first page. Normally this is a vertical list of video tiles for the
 * users pinned to the big screen. While a whiteboard resource is active, either a whiteboard SDK
 * view or a WebView page takes the list's place. Every change arrives as an EventBus event on the
 * main thread: users moved to or from the screen, joins and quits, identity, name and top changes,
 * and resource start or stop. Each handler mutates meetingRoomUserInfos in place, refreshes the
 * adapter and caches the id of the single shown user, or an empty string when the count is not
 * exactly one. Page-position events decide whether remote video is subscribed or released.
 * Registration happens in onActivityCreated and is undone in onDestroyView, which also disconnects
 * the whiteboard room and cancels the handoff timer.
 */
package cn.rongcloud.sealmeeting.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingFragment;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.custom.ResourceBean;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.databinding.MeetingScreenFragmentBinding;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeeting.sealmeetingenum.ResourceType;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.adapter.MeetingVideoAdapter;
import cn.rongcloud.sealmeeting.ui.widget.GestureOnTouchListener;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.ISubscribeStreamCallBack;
import cn.rongcloud.sealmeetinglib.common.IUnSubscribeStreamCallBack;
import cn.rongcloud.sealmeetinglib.common.MeetingNotifyAction;
import cn.rongcloud.sealmeetinglib.event.LibEvent;

import com.google.gson.Gson;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomCallbacks;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.DeviceType;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;
import com.herewhite.sdk.domain.ViewMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 将列表中需要操作的元素放置到这里
 * 用于展示会中页面顶部展示界面
 */
public class MeetingScreenFragment extends BaseSealMeetingFragment implements RoomCallbacks {
    /**
     * Users currently on the big screen. The list is created in initData and also handed to the
     * adapter's constructor. Handlers below mutate this same list and then call an adapter refresh
     * with it.
     */
    private List<MeetingRoomUserInfo> meetingRoomUserInfos = null;
    private MeetingScreenFragmentBinding dataFragment;
    private MeetingVideoAdapter meetingVideoAdapter;
    private boolean isShowScreen = false;
    private AppCompatActivity appCompatActivity;
    private CallMeetingViewModel callMeetingViewModel;
    /**
     * Delays handing a replaced user back to the list page by 500 ms. It is created lazily on the
     * first replace and restarted on each later one.
     */
    private CountDownTimer sendVideoCountDownTimer;
    /**
     * Snapshot of the user being replaced, read only when the timer finishes. A later replace
     * overwrites this field and the two below before the timer fires, so only the latest replace
     * is posted.
     */
    private MeetingRoomUserInfo replaceVideoTargetPageUserInfo;
    private int replaceVideoTargetPageUserPosition;
    private int replaceVideoTargetPageOperatorPage;
    /**
     * Index of this fragment's page in the pager. It is never reassigned here, so it stays 0. The
     * "neighbouring page" checks below therefore match pages 0 and 1, because pageLocation - 1 is
     * -1.
     */
    private int pageLocation = 0;
    /**
     * Records whether the adapter was last refreshed with the true flag in the drag/idle handler.
     * This stops a repeated setData(..., true) on every drag start while the pager stays near this
     * page.
     */
    private boolean currentPageIsLoad = false;
    /**
     * Latest pager page reported by MeetingViewPagerCurrentPageEvent. It is passed to every
     * adapter refresh and compared in the drag handler.
     */
    private int vpCurrentPage;
    private WhiteboardView whiteboardView;
    private WhiteSdk whiteSdk;
    /**
     * Set only when joinWhiteRoom succeeds. It is disconnected and cleared when the whiteboard
     * resource stops or the view is destroyed.
     */
    private Room hereWhiteRoom;
    private WebView webView;
    /**
     * Last URL loaded into the web view. OAWebViewClient compares each navigation against it to
     * decide between letting the WebView proceed, reloading in place or handing off to another
     * app.
     */
    private String mPrevUrl;

    public MeetingScreenFragment(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment. The
     * activity field stays null on that path.
     */
    public MeetingScreenFragment() {

    }

    /**
     * Returns a fresh fragment built with the no-argument constructor, so the new instance carries
     * no activity reference.
     */
    public MeetingScreenFragment newInstance() {
        return new MeetingScreenFragment();
    }

    /**
     * Binds the layout, gets a view model scoped to this fragment, then runs initView, initData
     * and initListener in that order. initData must run before any event arrives, because every
     * handler dereferences meetingRoomUserInfos and meetingVideoAdapter. Events only start flowing
     * after registration in onActivityCreated, which comes later in the lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        dataFragment = DataBindingUtil.inflate(inflater, R.layout.meeting_screen_fragment, container, false);
        callMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(CallMeetingViewModel.class);
        dataFragment.setViewModel(callMeetingViewModel);
        View view = dataFragment.getRoot();
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * Configures the bound WebView for a web-page whiteboard and loads url into it. The URL is
     * stored in mPrevUrl first so OAWebViewClient can compare later navigations with it.
     */
    private void loadWhiteWebView(String url) {

        // Lazily points the shared field at the layout's WebView. OAWebViewClient reloads through
        // this same field.
        if (webView == null) {
            webView = dataFragment.meetingScreenWebView;
        }
        mPrevUrl = url;
        webView.setVerticalScrollbarOverlay(true);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置自适应屏幕，两者合用
        webSettings.setBuiltInZoomControls(true);
        //设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //隐藏原声缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The client is installed before loadUrl, so navigations from the first page already pass
        // through OAWebViewClient.
        webView.setWebViewClient(new OAWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the spinner is hidden and the shown-user list is emptied, as a
                // successful SDK whiteboard join also does. The adapter is not refreshed at this
                // point.
                if (newProgress == 100) {
                    //加载完成后隐藏加载进度条
                    dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
                    meetingRoomUserInfos.clear();
                }
            }
        });
        webView.loadUrl(url);

    }

    //View的点击事件添加
    private void initListener() {
        // Single taps on either board view post ControlNavigationEvent. GestureOnTouchListener
        // reports them through onSingleClick.
        dataFragment.meetingScreenWhite.setOnTouchListener(new GestureOnTouchListener(getMContext(), new GestureOnTouchListener.OnClickListener() {
            @Override
            public void onSingleClick() {
                EventBus.getDefault().post(new Event.ControlNavigationEvent());
            }
        }));

        dataFragment.meetingScreenWebView.setOnTouchListener(new GestureOnTouchListener(getMContext(), new GestureOnTouchListener.OnClickListener() {
            @Override
            public void onSingleClick() {
                EventBus.getDefault().post(new Event.ControlNavigationEvent());
            }
        }));
    }

    /**
     * Tells the adapter whether this page is in view. When a drag starts from a neighbouring page,
     * the true flag is sent once. When the pager settles, true is sent once if it rests here,
     * otherwise false is always sent and the once-guard resets. Example with pageLocation 0:
     * vpCurrentPage 1 and dragging gives 1 == 0 + 1, so setData(list, true) runs. Settling on page
     * 2 gives 2 != 0, so setData(list, false) runs and currentPageIsLoad becomes false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventViewPagerStateChange(Event.MeetingViewPagerStateChangeEvent meetingViewPagerStateChangeEvent) {
        int state = meetingViewPagerStateChangeEvent.getState();
        //当ViewPager滚动时候
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if (vpCurrentPage == pageLocation - 1 || vpCurrentPage == pageLocation + 1) {
                if (!currentPageIsLoad) {
                    meetingVideoAdapter.setData(meetingRoomUserInfos, true);
                }
                currentPageIsLoad = true;
            }
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (meetingViewPagerStateChangeEvent.getCurrentPagePosition() != pageLocation) {
                currentPageIsLoad = false;
                meetingVideoAdapter.setData(meetingRoomUserInfos, false);
            } else {
                if (!currentPageIsLoad) {
                    meetingVideoAdapter.setData(meetingRoomUserInfos, true);
                }
                currentPageIsLoad = true;
            }

        }
    }

    //ViewPager当前的页数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventViewPagerCurrentPageChange(Event.MeetingViewPagerCurrentPageEvent meetingViewPagerCurrentPageEvent) {
        vpCurrentPage = meetingViewPagerCurrentPageEvent.getCurrentPage();
        if (meetingViewPagerCurrentPageEvent.getCurrentPage() == pageLocation ||
                meetingViewPagerCurrentPageEvent.getCurrentPage() == pageLocation - 1 ||
                meetingViewPagerCurrentPageEvent.getCurrentPage() == pageLocation + 1) {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo peopleMeetingRoomInfo = meetingRoomUserInfos.get(i);
                // The subscribed flag is set only in the success callback. Users whose
                // subscription failed stay unflagged and are retried on the next page event.
                if (!peopleMeetingRoomInfo.isSubscribeVideo() && !peopleMeetingRoomInfo.isSelf()) {
                    if (peopleMeetingRoomInfo.getRcrtcRemoteUser() != null && peopleMeetingRoomInfo.getRcrtcRemoteUser().getStreams() != null) {

                        for (RCRTCInputStream rcrtcInputStream : peopleMeetingRoomInfo.getRcrtcRemoteUser().getStreams()) {

                            // Only video streams carrying exactly this tag are subscribed here.
                            // Streams with other tags are left alone.
                            if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO && rcrtcInputStream.getTag().equals("RongCloudRTC")) {
                                RTCClient.getInstance().subscribeVideoStream(rcrtcInputStream, new ISubscribeStreamCallBack() {
                                    @Override
                                    public void subscribeSuccess() {
                                        peopleMeetingRoomInfo.setSubscribeVideo(true);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo peopleMeetingRoomInfo = meetingRoomUserInfos.get(i);
                if (peopleMeetingRoomInfo.isSubscribeVideo() && !peopleMeetingRoomInfo.isSelf()) {
                    // While a resource is shown, only video streams with a different tag are
                    // released, and just the custom-video flag is cleared. Without a resource, the
                    // whole remote user's video is released and the subscribed flag is cleared.
                    if (currentIsShowScreen) {
                        if (peopleMeetingRoomInfo.getRcrtcRemoteUser() != null && peopleMeetingRoomInfo.getRcrtcRemoteUser().getStreams() != null) {
                            for (RCRTCInputStream rcrtcInputStream : peopleMeetingRoomInfo.getRcrtcRemoteUser().getStreams()) {
                                if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO && !rcrtcInputStream.getTag().equals("RongCloudRTC")) {
                                    RTCClient.getInstance().unSubScribeVideoStream(rcrtcInputStream, new IUnSubscribeStreamCallBack() {
                                        @Override
                                        public void unSubscribeSuccess() {
                                            peopleMeetingRoomInfo.setSubscribeCustomVideo(false);
                                        }

                                        // Failures are ignored, so the flags keep their old
                                        // values.
                                        @Override
                                        public void unSubscribeFail(RTCErrorCode rtcErrorCode) {

                                        }
                                    });
                                }
                            }
                        }
                    } else {

                        RTCClient.getInstance().unSubScribeVideoStream(peopleMeetingRoomInfo.getRcrtcRemoteUser(), new IUnSubscribeStreamCallBack() {
                            @Override
                            public void unSubscribeSuccess() {
                                peopleMeetingRoomInfo.setSubscribeVideo(false);
                            }

                            @Override
                            public void unSubscribeFail(RTCErrorCode rtcErrorCode) {

                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Creates the shared list and gives it to the adapter along with the page index and the
     * recycler. The layout manager reports it cannot scroll vertically, so the recycler never
     * scrolls its tiles.
     */
    private void initData() {
        meetingRoomUserInfos = new ArrayList<>();
        meetingVideoAdapter =
                new MeetingVideoAdapter(getMContext(), meetingRoomUserInfos, pageLocation, dataFragment.meetingScreenRecycycler);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getMContext(), RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
        dataFragment.meetingScreenRecycycler.setLayoutManager(layoutManager);
        dataFragment.meetingScreenRecycycler.setAdapter(meetingVideoAdapter);
    }

    private void initView(View view) {
        whiteboardView = dataFragment.meetingScreenWhite;
    }

    /**
     * Registers for events, then replays the cached meeting resource. This shows a whiteboard or
     * share that started before this fragment existed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册事件
        EventBusUtil.getInstance().registerEventBus(this);
        String resource = CacheManager.getInstance().getMeetingResource();


        //根据存入缓存分享的内容不为空，让该页面显示白板，共享屏幕，或者媒体文件
        initMeetingResource(resource, !resource.isEmpty());
    }


    /**
     * Setting the same adapter again makes the recycler drop and rebind its tile views for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (meetingVideoAdapter != null) {
            dataFragment.meetingScreenRecycycler.setAdapter(meetingVideoAdapter);
        }
    }

    //向屏幕中添加数据，如果位置传入了数据，可以替代位置原来的数据，如果没有则不进行替换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoSendTarget(Event.VideoSendToTargetFragmentEvent videoSendToTargetFragmentEvent) {
        //发送位置一部分为成员发来的，另一部分为专家或者主持人发来的
        if (videoSendToTargetFragmentEvent.getTargetPage() == 0) {
            EventBus.getDefault().post(new Event.MeetingViewPagerLocatePageEvent(0));
            //该标识用来定位在展示正在点击选择控制的，当大屏为1个的时候，用于控制删除该人员，并且向发送位置通知，将页面发送到发送位置
            if (!videoSendToTargetFragmentEvent.isTargetShow()) {
                //如果大屏展示对象替换需要获取该数据，用来设置删除位置的用户
                if (videoSendToTargetFragmentEvent.isReplace() && meetingRoomUserInfos.size() == 1) {
                    replaceVideoTargetPageUserInfo = meetingRoomUserInfos.get(0);
                    replaceVideoTargetPageUserPosition = videoSendToTargetFragmentEvent.getPosition();
                    replaceVideoTargetPageOperatorPage = videoSendToTargetFragmentEvent.getOperatorPage();
                    if (sendVideoCountDownTimer == null) {
                        sendVideoCountDownTimer =
                                new CountDownTimer(500,100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        EventBus.getDefault().post(new Event.VideoSendToListFragmentEvent(replaceVideoTargetPageUserPosition, replaceVideoTargetPageOperatorPage, replaceVideoTargetPageUserInfo));
                                    }
                                };
                    }
                    sendVideoCountDownTimer.cancel();
                    sendVideoCountDownTimer.start();

                }
                // The list is cleared after the snapshot is taken, so the timer still holds the
                // outgoing user.
                meetingRoomUserInfos.clear();
            }
            addDataToList(meetingRoomUserInfos, videoSendToTargetFragmentEvent.getMeetingRoomUserInfo(), false);
            // Caches the id only when exactly one user is shown, otherwise an empty string. Every
            // handler below repeats this rule.
            CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size() == 1 ? meetingRoomUserInfos.get(0).getUserId() : "");


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIdentityChange(Event.MeetingIdentityChangeEvent meetingIdentityChangeEvent) {
        // On a host change, every shown user is tagged USER_CHANGE_IDENTITY, but only the row
        // matching the event's user is refreshed. The other rows pick up the tag on their next
        // rebind.
        if (meetingIdentityChangeEvent.isHostChange()) {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo meetingRoomUserInfo = meetingRoomUserInfos.get(i);
                meetingRoomUserInfo.setActionType(ActionType.USER_CHANGE_IDENTITY);
                if (meetingRoomUserInfo.getUserId().equals(meetingIdentityChangeEvent.getUserId())) {
                    meetingVideoAdapter.setDataNotifyItem(meetingRoomUserInfos, vpCurrentPage, i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetUserTop(Event.MeetingSetTopEvent meetingSetTopEvent) {
        // The view model updates top state only when the user is on screen. The adapter then gets
        // a full refresh, and break stops after the first match.
        for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
            if (meetingRoomUserInfos.get(i).getUserId().equals(meetingSetTopEvent.getUserId())) {
                callMeetingViewModel.setTopData(meetingRoomUserInfos, meetingSetTopEvent.getUserId(), meetingSetTopEvent.isTop());
                meetingVideoAdapter.setData(meetingRoomUserInfos,vpCurrentPage);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingMemberMessage(Event.OnReceiveMeetingMemberEvent onReceiveMeetingMemberEvent) {
        MeetingMemberMessage meetingMemberMessage = onReceiveMeetingMemberEvent.getMeetingMemberMessage();
        // Only type 1 member messages are handled. The matching entry is replaced by the view
        // model's setUserName result and only that row is refreshed.
        if (meetingMemberMessage != null && meetingMemberMessage.getType() == 1) {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo meetingRoomUserInfo = meetingRoomUserInfos.get(i);
                if (meetingRoomUserInfo.getUserId().equals(meetingMemberMessage.getTargetId())) {
                    meetingRoomUserInfos.set(i, callMeetingViewModel.setUserName(meetingRoomUserInfo, onReceiveMeetingMemberEvent.getMeetingMemberMessage().getTargetName()));
                    meetingVideoAdapter.setDataNotifyItem(meetingRoomUserInfos,vpCurrentPage,i);
                    break;
                }
            }
        }
    }

    //接收到的资源为屏幕共享的事件将不作为展示，用来直接在底部去显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScreenResource(Event.SendScreenShareResourceEvent sendScreenShareResourceEvent) {
        //如果共享的人不为成员显示到主页面，成员展示，并且如果主页面已经存在则不进行操作直接退出
        if (sendScreenShareResourceEvent.getMeetingRoomUserInfo() != null) {
            addDataToList(meetingRoomUserInfos,sendScreenShareResourceEvent.getMeetingRoomUserInfo(),true);
            CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size()==1?meetingRoomUserInfos.get(0).getUserId():"");
            meetingVideoAdapter.setData(meetingRoomUserInfos,vpCurrentPage);
        }
    }

    //当从list繁中需要显示到大屏时操作：1、通知listFragment删除这些数据，2、没有被添加到大屏，添加到大屏
    //list的从item从第二个点击显示到大屏的时候，将会滑动至大屏，由大屏接收数据，或者移除的时候作为定位
    @Subscribe(priority = 200, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventSendUserToScreen(Event.SendUserToScreenFragmentEvent sendUserToScreenEvent) {
        showViewData(sendUserToScreenEvent.getMeetingRoomUserInfos());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendUserToTarget(Event.SendUserToTargetFragmentEvent sendDataToTargetEvent) {
        // Events carrying a target map, or aimed at another page, are left to other subscribers.
        if (sendDataToTargetEvent.getTargetMap() != null) {
            return;
        }
        if (sendDataToTargetEvent.getTargetPage() != 0) {
            return;
        }
        showViewData(sendDataToTargetEvent.getMeetingRoomUserInfos());
    }

    /**
     * Adds dropped users to the screen. When two are already shown and exactly one is dropped, the
     * single-user overload of addDataToList is used. Any other combination, including an empty
     * drop list, goes through the list overload. Both paths then recache the id and refresh the
     * adapter.
     */
    private void showViewData(List<MeetingRoomUserInfo> droplist) {
        if (meetingRoomUserInfos.size() == 2 && droplist.size() == 1) {
            addDataToList(meetingRoomUserInfos, droplist.get(0), true);
            CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size() == 1 ? meetingRoomUserInfos.get(0).getUserId() : "");
            meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
        } else {
            addDataToList(meetingRoomUserInfos, droplist, true);
            CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size() == 1 ? meetingRoomUserInfos.get(0).getUserId() : "");
            meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomMemberChange(Event.RoomMemberChangeEvent roomMeetingEvent) {
        //如果是用户加入则从获取相应位置，添加数据
        if (roomMeetingEvent.getActionType() == ActionType.USER_JOIN_ROOM) {
            //不是专家或者主持人或者大屏显示则忽略该事件
            if (roomMeetingEvent.getPosition() != 0) {
                return;
            }

            addDataToList(meetingRoomUserInfos, roomMeetingEvent.getMeetingRoomUserInfo(), false);
            CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size() == 1 ? meetingRoomUserInfos.get(0).getUserId() : "");

            meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
            //如果用户离开需要删除数据
        } else if (roomMeetingEvent.getActionType() == ActionType.USER_QUIT_ROOM) {

            // Removing through the iterator avoids a ConcurrentModificationException. Only the
            // first entry with a matching id is removed.
            for (Iterator<MeetingRoomUserInfo> iterator = meetingRoomUserInfos.iterator(); iterator.hasNext(); ) {
                MeetingRoomUserInfo peopleMeetingRoomInfo = iterator.next();
                if (peopleMeetingRoomInfo.getUserId().equals(roomMeetingEvent.getMeetingRoomUserInfo().getUserId())) {
                    iterator.remove();
                    // When the screen becomes empty, MeetingReOrderMemberAndOperatorEvent is
                    // posted for this page instead of refreshing the adapter. The cached id is
                    // also left untouched.
                    if(meetingRoomUserInfos.size()==0){
                        EventBus.getDefault().post(new Event.MeetingReOrderMemberAndOperatorEvent(pageLocation,false,true,true,false,true));
                    }else {
                        CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size()==1?meetingRoomUserInfos.get(0).getUserId():"");
                        meetingVideoAdapter.setData(meetingRoomUserInfos,vpCurrentPage);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Finds the shown entry for the event's user and lets the view model apply the action: the
     * self path for the local user, the remote path otherwise. Only that row is refreshed. Users
     * not on screen are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomResourceChange(Event.RoomResourceChangeEvent roomMeetingEvent) {
        MeetingRoomUserInfo meetingRoomUserInfo = roomMeetingEvent.getMeetingRoomUserInfo();
        int position = 0;
        for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
            if (!meetingRoomUserInfos.get(i).getUserId().equals(meetingRoomUserInfo.getUserId())) {
                continue;
            }
            position = i;
            if (meetingRoomUserInfo.isSelf()) {
                callMeetingViewModel.dispacherSelfResource(meetingRoomUserInfos, roomMeetingEvent.getActionType());
            } else {
                callMeetingViewModel.dispacherRemoteUserResource(meetingRoomUserInfos, meetingRoomUserInfo.getRcrtcRemoteUser(), roomMeetingEvent.getActionType());
            }
            CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size()==1?meetingRoomUserInfos.get(0).getUserId():"");
            meetingVideoAdapter.setDataNotifyItem(meetingRoomUserInfos, vpCurrentPage, position);
            break;
        }
    }

    /**
     * When the local user is the operator, only the host acts, and only on a stop. Every other
     * case goes through the second branch: meeting end is ignored, start shows the resource and
     * stop hides it. A null operator id also takes the second branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingResource(LibEvent.MeetingResourceEvent meetingResourceEvent) {
        //操作者为自己时，只有主持人处理 MEETING_RESOURCE_STOP 事件
        if (meetingResourceEvent.getOperatorId() != null && meetingResourceEvent.getOperatorId().equals(CacheManager.getInstance().getUserId())) {
            if (CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                if (meetingResourceEvent.getAction() == MeetingNotifyAction.MEETING_RESOURCE_STOP.getCode()) {
                    String resource = meetingResourceEvent.getExtra();
                    //对白板、媒体文件以及共享屏幕的数据进行处理
                    initMeetingResource(resource, false);
                }
            }
        } else {
            //会议结束则不处理
            if (meetingResourceEvent.getAction() == MeetingNotifyAction.MEETING_END.getCode()) {
                return;
            }

            String resource = meetingResourceEvent.getExtra();
            if (meetingResourceEvent.getAction() == MeetingNotifyAction.MEETING_RESOURCE_START.getCode()) {
                initMeetingResource(resource, true);
            }
            if (meetingResourceEvent.getAction() == MeetingNotifyAction.MEETING_RESOURCE_STOP.getCode()) {
                initMeetingResource(resource, false);
            }
        }
    }

    /**
     * Last isShow value passed to initMeetingResource with non-empty data. The page-change handler
     * reads it to choose between a partial and a full video release.
     */
    private boolean currentIsShowScreen = false;

    //资源分为两类：是否显示该资源，设置的资源名字是message中的资源名字，
    private void initMeetingResource(String data, boolean isShow) {
        if (data == null || data.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        ResourceBean resourceBean = gson.fromJson(data, ResourceBean.class);
        currentIsShowScreen = isShow;
        if (isShow) {
            //开启资源时保存一份数据到缓存中
            CacheManager.getInstance().cacheMeetingResource(data);

            int resourceType = resourceBean.getResourceType();
            ResourceBean.ResourceContent resourceContent = resourceBean.getResourceContent();
            if (resourceType == ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType()) {
                //当前用户为主讲人时不处理
                if (!CacheManager.getInstance().getMeetingSpeakerId().isEmpty() && CacheManager.getInstance().getUserId().equals(CacheManager.getInstance().getMeetingSpeakerId())) {
                    return;
                }
                CacheManager.getInstance().cacheWhiteCallStatus(true);
                if (resourceContent.getType() == MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode()) {
                    dataFragment.meetingScreenRecycycler.setVisibility(View.GONE);
                    dataFragment.meetingScreenWhite.setVisibility(View.VISIBLE);
                    dataFragment.meetingScreenProgressBar.setVisibility(View.VISIBLE);
                    initWhite(resourceContent.getHwUuid(), resourceContent.getHwRoomToken());
                } else if (resourceContent.getType() == MeetingNotifyAction.WHITE_CREATE_RONGCLOUD_WHITE.getCode()) {
                    dataFragment.meetingScreenRecycycler.setVisibility(View.GONE);
                    dataFragment.meetingScreenWhite.setVisibility(View.GONE);
                    dataFragment.meetingScreenWebView.setVisibility(View.VISIBLE);
                    dataFragment.meetingScreenProgressBar.setVisibility(View.VISIBLE);
                    // A missing URL is turned into an empty string before loading.
                    loadWhiteWebView(resourceContent.getRcUrl()!=null?resourceContent.getRcUrl():"");
                }

            } else if (resourceType == ResourceType.RESOURCE_TYPE_SHARE_SCREEN.getType()) {
                isShowScreen = true;
            } else if (resourceType == ResourceType.RESOURCE_TYPE_MEDIA_FILE.getType()) {
                isShowScreen = true;
            }

        } else {
            //关闭资源时清空缓存
            CacheManager.getInstance().cacheMeetingResource("");
            int resourceType = resourceBean.getResourceType();
            if (resourceType == ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType()) {
                //将页面进行切换，内外人员，缓存进行关闭，所有为关闭的界面，判断是否需要释放
                if (dataFragment.meetingScreenWhite.getVisibility() == View.VISIBLE) {
                    dataFragment.meetingScreenWhite.setVisibility(View.GONE);
                    dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
                    dataFragment.meetingScreenRecycycler.setVisibility(View.VISIBLE);
                    if (hereWhiteRoom != null) {
                        hereWhiteRoom.disconnect();
                    }
                    hereWhiteRoom = null;
                }
                if (dataFragment.meetingScreenWebView.getVisibility() == View.VISIBLE) {
                    dataFragment.meetingScreenWebView.setVisibility(View.GONE);
                    dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
                    dataFragment.meetingScreenRecycycler.setVisibility(View.VISIBLE);
                }
                if (resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode()) {

                } else if (resourceBean.getResourceContent().getType() == MeetingNotifyAction.WHITE_CREATE_RONGCLOUD_WHITE.getCode()) {

                }
                CacheManager.getInstance().cacheWhiteCallStatus(false);
                // A toast appears only when someone other than the local user created the
                // resource.
                if (!resourceBean.getCreatorId().equals(CacheManager.getInstance().getUserId())) {
                    showToast(R.string.white_people_closed);
                }
                CacheManager.getInstance().cacheMeetingScreenUserId(meetingRoomUserInfos.size()==1?meetingRoomUserInfos.get(0).getUserId():"");
                meetingVideoAdapter.setData(meetingRoomUserInfos,vpCurrentPage);
            } else if (resourceType == ResourceType.RESOURCE_TYPE_SHARE_SCREEN.getType()) {
                if (!resourceBean.getCreatorId().equals(CacheManager.getInstance().getUserId())) {
                    showToast(getResourceString(R.string.people_close_screen));
                }
                isShowScreen = false;
            } else if (resourceType == ResourceType.RESOURCE_TYPE_MEDIA_FILE.getType()) {
                if (!resourceBean.getCreatorId().equals(CacheManager.getInstance().getUserId())) {
                    showToast(getResourceString(R.string.people_close_file));
                }
                isShowScreen = false;
            }

        }
    }

    /**
     * Tears down the SDK board view and cancels the timer so no handoff is posted after the view
     * is gone. It then disconnects the room and unregisters from EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        dataFragment.meetingScreenWhite.removeAllViews();
        dataFragment.meetingScreenWhite.destroy();
        if (sendVideoCountDownTimer != null) {
            sendVideoCountDownTimer.cancel();
            sendVideoCountDownTimer = null;
        }

        if (hereWhiteRoom != null) {
            hereWhiteRoom.disconnect();
            hereWhiteRoom = null;
        }
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    /**
     * Replays the event's resource JSON as a start, so the board is rebuilt on rejoin. Missing or
     * empty data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReJoinHereWhite(Event.NotifyScreenJoinHereWhiteEvent notifyScreenJoinHereWhiteEvent) {
        //重新进入加入白板
        if (notifyScreenJoinHereWhiteEvent.getExtra() != null && !notifyScreenJoinHereWhiteEvent.getExtra().isEmpty()) {
            initMeetingResource(notifyScreenJoinHereWhiteEvent.getExtra(), true);
        }
    }

    /**
     * Without both a room id and a token, shows a failure toast and puts the tile list back.
     * Otherwise it builds the SDK on the bound board view with an interrupter that returns every
     * URL unchanged, then joins the room.
     */
    private void initWhite(String hwUuid, String hwToken) {
        if (hwUuid == null || hwUuid.isEmpty() || hwToken == null || hwToken.isEmpty()) {
            showToast(R.string.white_join_failed_loading);
            dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
            dataFragment.meetingScreenRecycycler.setVisibility(View.VISIBLE);
            dataFragment.meetingScreenWhite.setVisibility(View.GONE);
            return;
        }
        //允许使用javascript
        dataFragment.meetingScreenWhite.getSettings().setJavaScriptEnabled(true);
        WhiteSdkConfiguration whiteSdkConfiguration = new WhiteSdkConfiguration(DeviceType.touch, 10, 0.1);
        whiteSdkConfiguration.setHasUrlInterrupterAPI(true);
        whiteSdk = new WhiteSdk(
                dataFragment.meetingScreenWhite,
                getMContext(),
                whiteSdkConfiguration,
                new UrlInterrupter() {
                    @Override
                    public String urlInterrupter(String sourceUrl) {
                        return sourceUrl;
                    }
                });
        joinWhiteRoom(hwUuid, hwToken);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Joins read-only (setWritable(false)) with this fragment as the room callback target. Success
     * stores the room, marks the whiteboard call active, locks the camera and hides the spinner.
     * It also empties the shown-user list without refreshing the adapter. Failure shows the SDK
     * message and restores the tile list.
     */
    private void joinWhiteRoom(String roomId, String roomToken) {
        RoomParams roomParams = new RoomParams(roomId, roomToken);
        roomParams.setWritable(false);
        whiteSdk.joinRoom(roomParams, this, new Promise<Room>() {
            @Override
            public void then(Room room) {
                hereWhiteRoom = room;
                SLog.e("SealMeeting", "Join the whiteboard room successfully");
                showToast(getResourceString(R.string.white_join_success_loading));
                CacheManager.getInstance().cacheWhiteCallStatus(true);
                dataFragment.meetingScreenWhite.setFocusable(false);
                room.setViewMode(ViewMode.Follower);
                //禁用鼠标拖动和对窗口大小的Resize
                room.disableCameraTransform(true);
                dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
                meetingRoomUserInfos.clear();
            }

            @Override
            public void catchEx(SDKError t) {

                SLog.e("SealMeeting", "Meeting Screen WhiteBroad：" + t.getMessage());
                showToast(t.getMessage());
                dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
                dataFragment.meetingScreenWhite.setVisibility(View.GONE);
                dataFragment.meetingScreenRecycycler.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPhaseChanged(RoomPhase phase) {

    }

    @Override
    public void onRoomStateChanged(RoomState modifyState) {

    }

    @Override
    public void onBeingAbleToCommitChange(boolean isBeingAbleToCommit) {

    }

    /**
     * Disconnect and frame-append errors only hide the spinner, and the other room callbacks do
     * nothing. The board stays visible until a resource stop arrives.
     */
    @Override
    public void onDisconnectWithError(Exception e) {
        dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onKickedWithReason(String reason) {

    }

    @Override
    public void onCatchErrorWhenAppendFrame(long userId, Exception error) {
        dataFragment.meetingScreenProgressBar.setVisibility(View.GONE);
    }


    class OAWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (mPrevUrl != null) {
                if (mPrevUrl.equals(url)) {
                    return false;
                } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                    mPrevUrl = url;
                    webView.loadUrl(url);
                    return true;
                } else {  //启动本地应用 qq, 微信 等
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        // startActivity throws when no app handles the URI. The exception is
                        // caught and printed, and the navigation is still consumed.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } else {
                // With no previous URL recorded, the target is recorded and loaded here.
                mPrevUrl = url;
                webView.loadUrl(url);
            }


            return true;
        }

        /**
         * Any certificate error cancels the load, so such pages never display.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时取消加载
            handler.cancel();
        }

    }

}
