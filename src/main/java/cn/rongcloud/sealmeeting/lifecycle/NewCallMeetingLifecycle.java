/*
 * Observes the meeting page's lifecycle. onCreate hooks a message listener into IMClient and
 * registers on EventBus, and onDestroy undoes both, so the two must run as a pair in that order.
 * Incoming text and meeting-member messages are reposted as EventBus events. The member count is
 * read from MeetingRoomMemberManager and posted on stop and after each remote-user event.
 */
package cn.rongcloud.sealmeeting.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.MeetingRoomMemberManager;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeetinglib.client.IMClient;
import cn.rongcloud.sealmeetinglib.event.RTCEvent;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议页面存在期间：把聊天消息与会议成员通知转成事件，并在成员变化时与打开其他页面时发出成员人数
 */
public class NewCallMeetingLifecycle implements DefaultLifecycleObserver {

    /**
     * Returns true only for the two content types it reposts; any other message posts nothing and
     * returns false. The second argument is unused.
     */
    private final RongIMClient.OnReceiveMessageListener receiveMessageListener = (message, left) -> {
        if (message.getContent() instanceof TextMessage) {
            EventBus.getDefault().post(new Event.OnReceiverMessageEvent(message));
            return true;
        }
        if (message.getContent() instanceof MeetingMemberMessage) {
            EventBus.getDefault().post(new Event.OnReceiveMeetingMemberEvent((MeetingMemberMessage) message.getContent()));
            return true;
        }
        return false;
    };

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The listener is a final field, so onDestroy removes the very instance added here.
        IMClient.getInstance().addMessageReceiveListener(receiveMessageListener);
        EventBusUtil.getInstance().registerEventBus(this);
    }

    // 成员页等打开在会议页面之上时，告诉它成员人数
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        postMemberNum();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        IMClient.getInstance().removeMessageReceiveListener(receiveMessageListener);
        EventBusUtil.getInstance().unRegisterEventBus(this);
    }

    // 优先级低于会议页面，成员列表已更新
    @Subscribe(priority = -1, threadMode = ThreadMode.MAIN)
    public void onEventRemoteUser(RTCEvent.RemoteUserEvent event) {
        postMemberNum();
    }

    private void postMemberNum() {
        // The count is the size of the member list at call time; an empty list posts 0.
        EventBus.getDefault().post(new Event.SendAllMemberNumEvent(MeetingRoomMemberManager.getInstance().getUserInfoList().size()));
    }
}
