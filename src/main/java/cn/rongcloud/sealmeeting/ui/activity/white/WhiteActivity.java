/*
 * Opens a meeting whiteboard in one of three ways, chosen from the launching intent. It can create
 * a board through WhiteViewModel, join it and then share it. It can load a board page by URL in a
 * plain WebView. Or it can join a board that is already shared, by uuid and token. After a join,
 * the toolbar appears and room callbacks keep its buttons in step with the room. resourceExtra
 * holds the shared-resource JSON so close() stops sharing only a board this user created. Meeting
 * end, another user's stop, or a join or share failure finishes the activity.
 */
package cn.rongcloud.sealmeeting.ui.activity.white;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.BaseSealMeetingActivity;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.factory.CommonViewModelFactory;
import cn.rongcloud.sealmeeting.bean.custom.ResourceBean;
import cn.rongcloud.sealmeeting.bean.custom.WhiteInfoBean;
import cn.rongcloud.sealmeeting.databinding.ActivityWhiteBinding;
import cn.rongcloud.sealmeeting.sealmeetingenum.ResourceType;
import cn.rongcloud.sealmeetinglib.common.MeetingNotifyAction;
import cn.rongcloud.sealmeetinglib.event.LibEvent;
import cn.rongcloud.sealmeetinglib.lib.MeetingLibManager;
import cn.rongcloud.sealmeetinglib.listener.OnSharedResourceChangedListener;

import com.google.gson.Gson;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomCallbacks;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.domain.Appliance;
import com.herewhite.sdk.domain.DeviceType;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.Scene;
import com.herewhite.sdk.domain.SceneState;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 白板。不带数据进入时新建白板并共享给会议成员；带 meetingJoinWhite 进入时（主讲人）加入已共享的白板。
 * 关闭时，自己共享的白板停止共享
 */
public class WhiteActivity extends BaseSealMeetingActivity implements RoomCallbacks {
    private ActivityWhiteBinding dataWhiteBinding;
    private WhiteViewModel whiteViewModel;
    /**
     * Set only in the join success callback. WhiteEvent methods dereference it, and they can only
     * be reached once the toolbar becomes visible in that same callback.
     */
    private Room room;
    // 共享中的白板资源（ResourceBean JSON）
    private String resourceExtra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataWhiteBinding = DataBindingUtil.setContentView(this, R.layout.activity_white);
        whiteViewModel = new ViewModelProvider(this, new CommonViewModelFactory()).get(WhiteViewModel.class);
        dataWhiteBinding.setWhiteEvent(new WhiteEvent());
        dataWhiteBinding.setWhite(whiteViewModel);
        dataWhiteBinding.setLifecycleOwner(this);
        // 工具栏在加入白板房间后显示
        dataWhiteBinding.whiteBottomView.setVisibility(View.GONE);
        dataWhiteBinding.whiteProgressBar.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or a missing meetingJoinWhite entry both mean this user starts a new
        // board.
        WhiteInfoBean whiteInfoBean = bundle == null ? null : bundle.getParcelable("meetingJoinWhite");
        if (whiteInfoBean == null) {
            // A null value is how WhiteViewModel reports a failed request, so the screen shows a
            // message and closes.
            whiteViewModel.getCreateWhiteLiveData().observe(this, resourceContent -> {
                if (resourceContent == null) {
                    showToast(R.string.white_join_failed_loading);
                    finish();
                    return;
                }
                // The type code is stored in the content before shareWhite serializes it, so the
                // shared JSON records which kind of board this is.
                resourceContent.setType(MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode());
                joinWhiteRoom(resourceContent.getHwUuid(), resourceContent.getHwRoomToken(), resourceContent);
            });
            whiteViewModel.createWhite(CacheManager.getInstance().getMeetingId());
        } else if (whiteInfoBean.getType() == MeetingNotifyAction.WHITE_CREATE_RONGCLOUD_WHITE.getCode()) {
            resourceExtra = bundle.getString("meeting_white_extra");
            dataWhiteBinding.whiteHereWhite.setVisibility(View.GONE);
            dataWhiteBinding.whiteRongWebView.setVisibility(View.VISIBLE);
            dataWhiteBinding.whiteRongWebView.getSettings().setJavaScriptEnabled(true);
            dataWhiteBinding.whiteRongWebView.setWebViewClient(new WebViewClient());
            dataWhiteBinding.whiteRongWebView.loadUrl(whiteInfoBean.getRcUrl());
            dataWhiteBinding.whiteProgressBar.setVisibility(View.GONE);
        } else {
            // The extra lets close() compare the creator with this user. Passing null to
            // joinWhiteRoom skips shareWhite, because this board is already shared.
            resourceExtra = bundle.getString("meeting_white_extra");
            joinWhiteRoom(whiteInfoBean.getHwUuid(), whiteInfoBean.getHwRoomToken(), null);
        }
        // Unregistered in onDestroy. The two @Subscribe methods below close the screen when the
        // meeting ends or someone else stops sharing.
        EventBusUtil.getInstance().registerEventBus(this);
    }

    /**
     * @param newWhite 新建的白板，加入后共享；加入已共享的白板时为 null
     */
    private void joinWhiteRoom(String uuid, String roomToken, ResourceBean.ResourceContent newWhite) {
        // The board is drawn by JavaScript in this WebView, so scripts must be enabled before the
        // SDK uses it.
        dataWhiteBinding.white.getSettings().setJavaScriptEnabled(true);
        WhiteSdk whiteSdk = new WhiteSdk(dataWhiteBinding.white, mContext, new WhiteSdkConfiguration(DeviceType.touch, 10, 0.1), null);
        whiteSdk.joinRoom(new RoomParams(uuid, roomToken), this, new Promise<Room>() {
            @Override
            public void then(Room joinedRoom) {
                // room must be stored before showRoomState runs and before the toolbar shows,
                // because both read it.
                room = joinedRoom;
                dataWhiteBinding.whiteProgressBar.setVisibility(View.GONE);
                dataWhiteBinding.whiteBottomView.setVisibility(View.VISIBLE);
                showRoomState();
                // Sharing happens only after a successful join. A failed join finishes the
                // activity without sharing.
                if (newWhite != null) {
                    shareWhite(newWhite);
                }
            }

            @Override
            public void catchEx(SDKError t) {
                SLog.e("SealMeeting", "WhiteActivity joinRoom: " + t.getMessage());
                showToast(R.string.white_join_failed_loading);
                finish();
            }
        });
    }

    /**
     * Wraps the board content in a ResourceBean with this user as creator and the whiteboard
     * resource type. It serializes the bean with Gson and asks MeetingLibManager to share it in
     * the current meeting.
     */
    private void shareWhite(ResourceBean.ResourceContent resourceContent) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setCreatorId(CacheManager.getInstance().getUserId());
        resourceBean.setResourceType(ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType());
        resourceBean.setResourceContent(resourceContent);
        String extra = new Gson().toJson(resourceBean);
        MeetingLibManager.getInstance().startShareResource(CacheManager.getInstance().getMeetingId(), extra, new OnSharedResourceChangedListener() {
            @Override
            public void onSuccess() {
                // 自己操作的通知会被通话界面忽略，所以在这里缓存共享资源
                resourceExtra = extra;
                // Because resourceExtra holds the same JSON, close() later recognises this user as
                // the creator and stops the share.
                CacheManager.getInstance().cacheMeetingResource(extra);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed share closes the screen instead of leaving an unshared board open.
                showToast(R.string.operation_failed);
                finish();
            }
        });
    }

    /**
     * 工具按钮显示当前工具，翻页按钮只在有前一页或后一页时可用
     */
    private void showRoomState() {
        // Runs after the join and on every room state change. Each tool button is selected only
        // when its appliance is current, so any other tool leaves all three unselected.
        String appliance = room.getMemberState().getCurrentApplianceName();
        dataWhiteBinding.whiteActionPencil.setSelected(Appliance.PENCIL.equals(appliance));
        dataWhiteBinding.whiteActionText.setSelected(Appliance.TEXT.equals(appliance));
        dataWhiteBinding.whiteActionEraser.setSelected(Appliance.ERASER.equals(appliance));
        SceneState sceneState = room.getSceneState();
        // Example: with 3 pages at index 0, previous is disabled and next is enabled. At index 2,
        // next is disabled.
        dataWhiteBinding.whiteActionPrevious.setEnabled(sceneState.getIndex() > 0);
        dataWhiteBinding.whiteActionNext.setEnabled(sceneState.getIndex() < sceneState.getScenes().length - 1);
    }

    // 当前页所在目录，如 "/"
    private static String sceneDir(SceneState sceneState) {
        // Keeps everything up to and including the last slash: "/a/p1" gives "/a/", and "/p1"
        // gives "/".
        return sceneState.getScenePath().substring(0, sceneState.getScenePath().lastIndexOf('/') + 1);
    }

    /**
     * 布局中的按钮通过数据绑定调用
     */
    public class WhiteEvent {
        public void previousPage() {
            turnPage(-1);
        }

        public void nextPage() {
            turnPage(1);
        }

        /**
         * Moves by step from the current index and switches pages by full path. Targets out of
         * range are ignored: step -1 at index 0 gives -1, so nothing happens.
         */
        private void turnPage(int step) {
            SceneState sceneState = room.getSceneState();
            int index = sceneState.getIndex() + step;
            if (index >= 0 && index < sceneState.getScenes().length) {
                room.setScenePath(sceneDir(sceneState) + sceneState.getScenes()[index].getName());
            }
        }

        public void pencil() {
            setAppliance(Appliance.PENCIL);
        }

        public void text() {
            setAppliance(Appliance.TEXT);
        }

        public void eraser() {
            setAppliance(Appliance.ERASER);
        }

        /**
         * Builds a MemberState that carries only the appliance name and applies it to the room.
         */
        private void setAppliance(String appliance) {
            MemberState memberState = new MemberState();
            memberState.setCurrentApplianceName(appliance);
            room.setMemberState(memberState);
        }

        public void clear() {
            room.cleanScene(true);
        }

        // 在当前页后加一页并翻到该页
        public void addPage() {
            SceneState sceneState = room.getSceneState();
            // A random UUID name avoids clashing with existing page names in the directory.
            String name = UUID.randomUUID().toString();
            // Inserting at index + 1 puts the new page right after the current one. At index 1 of
            // 3 it becomes index 2, and the old index 2 moves to 3.
            room.putScenes(sceneDir(sceneState), new Scene[]{new Scene(name)}, sceneState.getIndex() + 1);
            room.setScenePath(sceneDir(sceneState) + name);
        }

        public void deletePage() {
            room.removeScenes(room.getSceneState().getScenePath());
        }

        public void close() {
            // If resourceExtra yields no resource, or one created by another user, the screen just
            // closes without touching the share.
            ResourceBean resourceBean = new Gson().fromJson(resourceExtra, ResourceBean.class);
            if (resourceBean == null || !CacheManager.getInstance().getUserId().equals(resourceBean.getCreatorId())) {
                finish();
                return;
            }
            // On error the screen stays open, so closing can be tried again. On success the cached
            // meeting resource is cleared before finishing.
            MeetingLibManager.getInstance().stopShareResource(CacheManager.getInstance().getMeetingId(), resourceExtra, new OnSharedResourceChangedListener() {
                @Override
                public void onSuccess() {
                    CacheManager.getInstance().cacheMeetingResource("");
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    showToast(R.string.operation_failed);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through close(), so a board created here is unshared before the screen closes.
        dataWhiteBinding.getWhiteEvent().close();
    }

    /**
     * 会议结束时关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoom(Event.EndMeetingEvent endMeetingEvent) {
        finish();
    }

    /**
     * 别人（主持人）停止了共享资源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMeetingResource(LibEvent.MeetingResourceEvent event) {
        // Stops by this user are ignored here, because close() already finishes after its own stop
        // succeeds.
        if (event.getAction() == MeetingNotifyAction.MEETING_RESOURCE_STOP.getCode() && !CacheManager.getInstance().getUserId().equals(event.getOperatorId())) {
            finish();
        }
    }

    @Override
    public void onPhaseChanged(RoomPhase phase) {

    }

    @Override
    public void onRoomStateChanged(RoomState modifyState) {
        showRoomState();
    }

    @Override
    public void onBeingAbleToCommitChange(boolean isBeingAbleToCommit) {

    }

    @Override
    public void onDisconnectWithError(Exception e) {
        dataWhiteBinding.whiteProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onKickedWithReason(String reason) {

    }

    @Override
    public void onCatchErrorWhenAppendFrame(long userId, Exception error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // room is null when the join never succeeded, and in the web page branch.
        if (room != null) {
            room.disconnect();
        }
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }
}
