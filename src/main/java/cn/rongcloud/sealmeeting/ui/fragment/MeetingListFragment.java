/*
 * Shows one ViewPager2 page of meeting participants as video tiles in a vertical RecyclerView that
 * cannot scroll. The fragment keeps its own list of users, starting from the constructor list.
 * EventBus handlers then change that list in place: per-page distribution, joins and quits,
 * renames, pinning, identity and resource changes. After each change the list is pushed to the
 * MeetingVideoAdapter. Pager scroll events decide whether the adapter renders this page, and
 * page-change events subscribe remote video for this page and its neighbours while unsubscribing
 * it elsewhere. The fragment registers with the bus in onActivityCreated, and onDestroyView
 * unregisters it and releases its users from the shared RoomFragmentMemberManager.
 */
package cn.rongcloud.sealmeeting.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingFragment;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.RoomFragmentMemberManager;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.common.listener.OnVideoListClickListener;
import cn.rongcloud.sealmeeting.databinding.MeetingListFragmentBinding;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.adapter.MeetingVideoAdapter;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.ISubscribeStreamCallBack;
import cn.rongcloud.sealmeetinglib.common.IUnSubscribeStreamCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingListFragment extends BaseSealMeetingFragment {

    private MeetingVideoAdapter meetingVideoAdapter;
    private LinearLayoutManager linearLayoutManager;
    private MeetingListFragmentBinding dataFragment;
    /**
     * Index of this page inside the pager; every page-targeted event is compared against it, and
     * it defaults to 1 when the no-argument constructor is used.
     */
    private int pageLocation = 1;
    /**
     * Last page index reported by a current-page event; it is handed to the adapter with every
     * data update.
     */
    private int vpCurrentPage = 0;
    /**
     * True once the adapter has been told to render this page (setData with true), reset when the
     * pager settles on another page so the next approach renders again.
     */
    private boolean currentPageIsLoad = false;
    private AppCompatActivity appCompatActivity;
    /**
     * The same list instance is given to the adapter in initData, so handlers mutate it in place
     * and then call setData to refresh.
     */
    private List<MeetingRoomUserInfo> meetingRoomUserInfos;
    private CallMeetingViewModel callMeetingViewModel;

    /**
     * Copies the caller's user references into a fresh ArrayList, so later changes to the caller's
     * list do not alter this page; a null list gives an empty page.
     */
    public MeetingListFragment(AppCompatActivity appCompatActivity, int pageLocation, List<MeetingRoomUserInfo> userInfoList) {
        this.appCompatActivity = appCompatActivity;
        this.pageLocation = pageLocation;
        meetingRoomUserInfos = new ArrayList<>();

        meetingRoomUserInfos.clear();

        if (userInfoList != null) {
            meetingRoomUserInfos.addAll(userInfoList);
        }
    }

    /**
     * Leaves the user list unset and pageLocation at 1; newInstance goes through this constructor.
     */
    public MeetingListFragment() {
    }

    public MeetingListFragment newInstance() {
        return new MeetingListFragment();
    }

    /**
     * Number of users currently held by this page.
     */
    public int getCurrentMembers() {
        return meetingRoomUserInfos.size();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation must come first, because initData attaches the adapter to the binding's
        // RecyclerView and the view model is bound to the layout before the view is returned.
        dataFragment = DataBindingUtil.inflate(inflater, R.layout.meeting_list_fragment, container, false);
        callMeetingViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(CallMeetingViewModel.class);
        dataFragment.setViewModel(callMeetingViewModel);
        View view = dataFragment.getRoot();
        initView(view);
        initData();
        return view;
    }

    /**
     * Drops users another page already shows, using the singleton member manager shared by all
     * pages. An unregistered user is kept and registered; a registered one is kept only if this
     * page already holds it. Example: page 1 registered A, and this page receives [A, B] without A
     * in its list, so it shows only B.
     */
    private void setDataFragment(List<MeetingRoomUserInfo> dataBeans) {
        //过滤掉重复添加的成员
        List<MeetingRoomUserInfo> userDataBeans = new ArrayList<>();
        for (MeetingRoomUserInfo meetingRoomUserInfo : dataBeans) {
            if (!RoomFragmentMemberManager.getInstance().containsTargetUser(meetingRoomUserInfo.getUserId())) {
                userDataBeans.add(meetingRoomUserInfo);
                RoomFragmentMemberManager.getInstance().addUserInfoToMap(meetingRoomUserInfo);
            } else {
                if (meetingRoomUserInfos.contains(meetingRoomUserInfo)) {
                    userDataBeans.add(meetingRoomUserInfo);
                }
            }
        }
        meetingVideoAdapter.setData(userDataBeans, vpCurrentPage);
    }

    /**
     * 滑动停止时该页面即为可见页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventViewPagerStateChange(Event.MeetingViewPagerStateChangeEvent event) {
        // While dragging, a neighbouring current page means this page may slide into view, so it
        // is rendered at most once. When idle, any other settled page turns rendering off and
        // clears the flag. Example: pageLocation 2 with vpCurrentPage 1: dragging renders it, and
        // settling on page 1 turns it off.
        int state = event.getState();
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if (vpCurrentPage == pageLocation - 1 || vpCurrentPage == pageLocation + 1) {
                //检测一下当前页面数据是否加载，没有加载过，就立即加载
                if (!currentPageIsLoad) {
                    meetingVideoAdapter.setData(meetingRoomUserInfos, true);
                }
                currentPageIsLoad = true;
            }
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (event.getCurrentPagePosition() != pageLocation) {
                currentPageIsLoad = false;
                meetingVideoAdapter.setData(meetingRoomUserInfos, false);
            } else {
                //检测一下当前页面数据是否加载，没有加载过，就立即加载
                if (!currentPageIsLoad) {
                    meetingVideoAdapter.setData(meetingRoomUserInfos, true);
                }
                currentPageIsLoad = true;
            }
        }
    }

    /**
     * 更新当前页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventViewPagerCurrentPageChange(Event.MeetingViewPagerCurrentPageEvent event) {
        // Pages inside the window pageLocation-1 to pageLocation+1 keep remote video subscribed;
        // pages outside it give the streams up, limiting live decoding to nearby pages.
        vpCurrentPage = event.getCurrentPage();
        if (event.getCurrentPage() == pageLocation || event.getCurrentPage() == pageLocation - 1 || event.getCurrentPage() == pageLocation + 1) {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo userInfo = meetingRoomUserInfos.get(i);
                //视频当前没有被订阅
                if (!userInfo.isSubscribeVideo()) {
                    //判断数据不为空
                    if (!userInfo.isSelf() && userInfo.getRcrtcRemoteUser() != null && userInfo.getRcrtcRemoteUser().getStreams() != null) {
                        for (RCRTCInputStream rcrtcInputStream : userInfo.getRcrtcRemoteUser().getStreams()) {
                            // Only video streams tagged "RongCloudRTC" are handled; streams with
                            // other tags are left untouched.
                            if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO && rcrtcInputStream.getTag().equals("RongCloudRTC")) {
                                RTCClient.getInstance().subscribeVideoStream(rcrtcInputStream, new ISubscribeStreamCallBack() {
                                    @Override
                                    public void subscribeSuccess() {
                                        // The subscribed flag is set only in the success callback,
                                        // so a user stays marked unsubscribed until the client
                                        // confirms.
                                        userInfo.setSubscribeVideo(true);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo userInfo = meetingRoomUserInfos.get(i);
                //当前视频已被订阅
                if (userInfo.isSubscribeVideo()) {
                    //判断数据不为空，不是我自己
                    if (!userInfo.isSelf() && userInfo.getRcrtcRemoteUser() != null && userInfo.getRcrtcRemoteUser().getStreams() != null) {
                        for (RCRTCInputStream rcrtcInputStream : userInfo.getRcrtcRemoteUser().getStreams()) {
                            if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO && rcrtcInputStream.getTag().equals("RongCloudRTC")) {
                                // The flag is cleared only on success; on failure it stays true,
                                // so the next out-of-window page event requests the unsubscribe
                                // again.
                                RTCClient.getInstance().unSubScribeVideoStream(rcrtcInputStream, new IUnSubscribeStreamCallBack() {
                                    @Override
                                    public void unSubscribeSuccess() {
                                        userInfo.setSubscribeVideo(false);
                                    }

                                    @Override
                                    public void unSubscribeFail(RTCErrorCode reason) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    private void initData() {
        // The adapter receives the same list reference, the current and own page indexes, and the
        // RecyclerView it draws into.
        meetingVideoAdapter = new MeetingVideoAdapter(getMContext(), meetingRoomUserInfos, vpCurrentPage, pageLocation, dataFragment.meetingListVideo);
        // Vertical scrolling is disabled so the tiles stay fixed inside the page while the pager
        // handles swiping.
        linearLayoutManager = new LinearLayoutManager(getMContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        dataFragment.meetingListVideo.setLayoutManager(linearLayoutManager);
        dataFragment.meetingListVideo.setAdapter(meetingVideoAdapter);

        meetingVideoAdapter.setOnVideoListClickListener(new OnVideoListClickListener() {
            @Override
            public void onDoubleClickVideoItem(int position, final MeetingRoomUserInfo meetingRoomUserInfo) {
                // A tile may be moved to the target fragment only when no meeting resource and no
                // speaker id are cached; otherwise a refusal toast is shown. The event carries
                // this page index and the item position so the user can be located later.
                if (CacheManager.getInstance().getMeetingResource().isEmpty() && CacheManager.getInstance().getMeetingSpeakerId().isEmpty()) {
                    showToast(R.string.call_show_screen_yes);
                    EventBus.getDefault().post(new Event.VideoSendToTargetFragmentEvent(meetingRoomUserInfo, false, pageLocation, 0, position, true));
                } else {
                    showToast(R.string.call_show_screen_no);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here, after onCreateView has built the adapter, matters because the sticky
        // events handled below are delivered right at registration and call the adapter.
        EventBusUtil.getInstance().registerEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrientationChangeEvent(Event.OrientationChangeEvent orientationChangeEvent) {
        if (meetingVideoAdapter != null) {
            // Setting the same adapter again makes the RecyclerView drop and rebind its item
            // views, so tiles are laid out for the new orientation.
            dataFragment.meetingListVideo.setAdapter(meetingVideoAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (meetingVideoAdapter != null) {
            dataFragment.meetingListVideo.setAdapter(meetingVideoAdapter);
        }
    }

    /**
     * Sticky with priority 900, so a distribution posted before this page registered is still
     * delivered. The map is keyed by page index, and only this page's list is merged in through
     * addDataToList with its flag true.
     */
    @Subscribe(priority = 900, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventSendUserToTarget(Event.SendUserToTargetFragmentEvent sendUserToTargetFragmentEvent) {
        if (sendUserToTargetFragmentEvent.getTargetMap() != null) {
            HashMap<Integer, List<MeetingRoomUserInfo>> targetMap = sendUserToTargetFragmentEvent.getTargetMap();
            if (targetMap.containsKey(pageLocation)) {
                List<MeetingRoomUserInfo> pageUserInfos = targetMap.get(pageLocation);
                // A key present with a null list is ignored.
                if (pageUserInfos == null) {
                    return;
                }
                addDataToList(meetingRoomUserInfos, pageUserInfos, true);
                meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIdentityChange(Event.MeetingIdentityChangeEvent meetingIdentityChangeEvent) {
        // On a host change every user on this page gets the identity-change action type, but only
        // the row whose id matches the event is refreshed.
        if (meetingIdentityChangeEvent.isHostChange()) {
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo userInfo = meetingRoomUserInfos.get(i);
                userInfo.setActionType(ActionType.USER_CHANGE_IDENTITY);
                if (userInfo.getUserId().equals(meetingIdentityChangeEvent.getUserId())) {
                    meetingVideoAdapter.setDataNotifyItem(meetingRoomUserInfos, vpCurrentPage, i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingMemberMessage(Event.OnReceiveMeetingMemberEvent onReceiveMeetingMemberEvent) {
        MeetingMemberMessage meetingMemberMessage = onReceiveMeetingMemberEvent.getMeetingMemberMessage();
        if (meetingMemberMessage != null) {
            // Only type 1 messages are handled. The matching user is replaced by the view model's
            // setUserName result with the target name, and just that row is refreshed; other
            // types, or an id not on this page, change nothing.
            if (meetingMemberMessage.getType() == 1) {
                for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                    MeetingRoomUserInfo meetingRoomUserInfo = meetingRoomUserInfos.get(i);
                    if (meetingRoomUserInfo.getUserId().equals(meetingMemberMessage.getTargetId())) {
                        meetingRoomUserInfos.set(i, callMeetingViewModel.setUserName(meetingRoomUserInfo, onReceiveMeetingMemberEvent.getMeetingMemberMessage().getTargetName()));
                        meetingVideoAdapter.setDataNotifyItem(meetingRoomUserInfos, vpCurrentPage, i);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * meetingFragment的数据
     *
     * @param videoSendToListFragmentEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoSendToListFragment(Event.VideoSendToListFragmentEvent videoSendToListFragmentEvent) {
        // Replaces the entry at the event's position on the addressed page; the position must lie
        // within the current list or set throws IndexOutOfBoundsException.
        if (videoSendToListFragmentEvent.getTargetPage() == pageLocation) {
            meetingRoomUserInfos.set(videoSendToListFragmentEvent.getPosition(), videoSendToListFragmentEvent.getMeetingRoomUserInfo());
            meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetUserTop(Event.MeetingSetTopEvent meetingSetTopEvent) {
        // The view model reorders only when the pinned user is on this page, and then the whole
        // list is re-sent rather than one row.
        for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
            MeetingRoomUserInfo listUserInfo = meetingRoomUserInfos.get(i);
            if (listUserInfo.getUserId().equals(meetingSetTopEvent.getUserId())) {
                callMeetingViewModel.setTopData(meetingRoomUserInfos, meetingSetTopEvent.getUserId(), meetingSetTopEvent.isTop());
                meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomMemberChange(Event.RoomMemberChangeEvent memberChangeEvent) {
        // Joins are applied only on the page named by the event position. An existing entry with
        // the same user id is replaced; otherwise the user is appended through addDataToList with
        // its flag false.
        if (memberChangeEvent.getActionType() == ActionType.USER_JOIN_ROOM) {
            if (memberChangeEvent.getPosition() != pageLocation) {
                return;
            }
            boolean isUpdateItem = false;
            for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
                MeetingRoomUserInfo meetingUserInfo = meetingRoomUserInfos.get(i);
                if (meetingUserInfo.getUserId().equals(memberChangeEvent.getMeetingRoomUserInfo().getUserId())) {
                    isUpdateItem = true;
                    meetingRoomUserInfos.set(i, memberChangeEvent.getMeetingRoomUserInfo());
                    break;
                }
            }
            if (!isUpdateItem) {
                addDataToList(meetingRoomUserInfos, memberChangeEvent.getMeetingRoomUserInfo(), false);
            }
            meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
        } else if (memberChangeEvent.getActionType() == ActionType.USER_QUIT_ROOM) {
            // An iterator is used so the leaving user can be removed while looping without a
            // ConcurrentModificationException.
            Iterator<MeetingRoomUserInfo> iterator = meetingRoomUserInfos.iterator();
            while (iterator.hasNext()) {
                MeetingRoomUserInfo next = iterator.next();
                if (next.getUserId().equals(memberChangeEvent.getMeetingRoomUserInfo().getUserId())) {
                    iterator.remove();
                    // Page count is read from the cache as a Long and unboxed in the comparisons
                    // below.
                    Long pageCount = CacheManager.getInstance().getMeetingViewPagerCount();
                    int currentPage = pageLocation;
                    //判断是不是第一页 且 当前总页数是2页 需要从父类中将数据挪过来
                    if (pageCount == 2 && currentPage == 1) {
                        //挪动当前父类页面的数据
                        if (meetingRoomUserInfos.size() < 2) {
                            if (!meetingRoomUserInfos.isEmpty()) {
                                EventBus.getDefault().post(new Event.VideoSendToTargetFragmentEvent(meetingRoomUserInfos.get(0), true, pageLocation, 0, 0, false));
                            }
                            //隐藏视图
                            EventBus.getDefault().post(new Event.SetFragmentEvent(false, pageLocation));
                        }
                    }
                    //当前页面是最后一页，且已无人，需要隐藏当前无人的页面
                    else if (pageCount == currentPage + 1) {
                        if (meetingRoomUserInfos.size() == 0) {
                            //隐藏视图
                            EventBus.getDefault().post(new Event.SetFragmentEvent(false, pageLocation));
                        }
                    } else if (pageCount > currentPage + 1 && meetingRoomUserInfos.size() >= 1) {
                        EventBus.getDefault().post(new Event.MeetingReOrderMemberAndOperatorEvent(pageLocation, false, true, CacheManager.getInstance().getMeetingResource().isEmpty(), true, true));
                    }
                    meetingVideoAdapter.setData(meetingRoomUserInfos, vpCurrentPage);
                    break;
                }
            }
        }
    }

    /**
     * 预览成员资源变化时回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventRoomResourceChange(Event.RoomResourceChangeEvent resourceChangeEvent) {
        // Sticky, so a resource change posted before registration is still applied. Only the first
        // matching user is handled: the view model updates the list for either the local user or
        // the remote user, then just that row is refreshed.
        MeetingRoomUserInfo meetingRoomUserInfo = resourceChangeEvent.getMeetingRoomUserInfo();
        for (int i = 0; i < meetingRoomUserInfos.size(); i++) {
            MeetingRoomUserInfo userInfo = meetingRoomUserInfos.get(i);
            if (userInfo.getUserId().equals(meetingRoomUserInfo.getUserId())) {
                if (meetingRoomUserInfo.isSelf()) {
                    callMeetingViewModel.dispacherSelfResource(meetingRoomUserInfos, resourceChangeEvent.getActionType());
                } else {
                    callMeetingViewModel.dispacherRemoteUserResource(meetingRoomUserInfos, meetingRoomUserInfo.getRcrtcRemoteUser(), resourceChangeEvent.getActionType());
                }
                meetingVideoAdapter.setDataNotifyItem(meetingRoomUserInfos, vpCurrentPage, i);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases this page's users from the shared member manager so another page can register
        // them, then stops event delivery to the destroyed view.
        RoomFragmentMemberManager.getInstance().clearMeetingList(meetingRoomUserInfos);
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    private void initView(@NonNull View view) {

    }
}
