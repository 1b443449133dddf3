/*
 * Binds meeting members to rows and reads the host and speaker ids from CacheManager to show the
 * badges. Each button click hands the member, the button view and the member's current flag to a
 * listener. The adapter changes no state itself, so rows update only when a new list comes through
 * setMeetingUserInfoList.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.combine_bitmap.PortraitImageLoader;
import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.common.listener.OnMeetingControlListener;
import cn.rongcloud.sealmeeting.common.listener.OnMeetingMoreListener;
import cn.rongcloud.sealmeeting.databinding.ItemMemberManagerBinding;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成员管理列表：每行是头像、名字、主持人和主讲人标识，以及置顶、麦克风、摄像头（选中为开）和更多按钮。
 * 点击按钮时把成员和它当前的状态交给回调，由界面决定怎么做。
 */
public class MemberManagerAdapter extends RecyclerView.Adapter<MemberManagerAdapter.MemberViewHolder> {
    private final Context context;
    /**
     * Replaced as a whole by setMeetingUserInfoList, which redraws every row.
     */
    private List<MeetingRoomUserInfo> meetingRoomUserInfos = new ArrayList<>();
    private OnMeetingControlListener onMeetingControlListener;
    private OnMeetingMoreListener onMeetingMoreListener;

    public MemberManagerAdapter(Context context, CallMeetingViewModel callMeetingViewModel) {
        this.context = context;
    }

    public void setMeetingUserInfoList(List<MeetingRoomUserInfo> meetingRoomUserInfos) {
        this.meetingRoomUserInfos = meetingRoomUserInfos;
        notifyDataSetChanged();
    }

    public void setOnMeetingControlListener(OnMeetingControlListener onMeetingControlListener) {
        this.onMeetingControlListener = onMeetingControlListener;
    }

    public void setOnMeetingMoreListener(OnMeetingMoreListener onMeetingMoreListener) {
        this.onMeetingMoreListener = onMeetingMoreListener;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the adapter's context, not the parent's.
        return new MemberViewHolder(ItemMemberManagerBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        MeetingRoomUserInfo info = meetingRoomUserInfos.get(position);
        ItemMemberManagerBinding binding = holder.binding;
        binding.itemMemberName.setText(info.getName());
        // Both badges are set to VISIBLE or GONE on every bind, because recycled rows keep
        // whatever a previous member showed.
        binding.itemMemberHost.setVisibility(info.getUserId().equals(CacheManager.getInstance().getMeetingHostId()) ? View.VISIBLE : View.GONE);
        // A member whose id matches both ids shows both badges.
        binding.itemMemberSpeaker.setVisibility(info.getUserId().equals(CacheManager.getInstance().getMeetingSpeakerId()) ? View.VISIBLE : View.GONE);
        // 头像地址为空时用名字的最后一个字生成头像
        if (info.getPortrait() != null && !info.getPortrait().isEmpty()) {
            GlideManager.getInstance().loadCircleImg(info.getPortrait(), R.mipmap.img_placeholder, R.mipmap.img_placeholder, binding.itemMemberPortrait);
        } else {
            // Example: a three-character name uses its third character, and an empty name falls
            // back to "S".
            String name = info.getName().isEmpty() ? "S" : info.getName().substring(info.getName().length() - 1);
            // The generated default portrait goes through the same circular GlideManager call as a
            // URL portrait.
            GlideManager.getInstance().loadCircleImg(PortraitImageLoader.getInstance()
                    .getDefaultPortrait(context, null, Collections.singletonList(name)), binding.itemMemberPortrait);
        }
        // Unpinned members get the pin button dimmed to 30% opacity rather than hidden.
        binding.itemMemberTop.setAlpha(info.isStick() ? 1f : 0.3f);
        binding.itemMemberAudio.setSelected(info.isAudioStatus());
        binding.itemMemberVideo.setSelected(info.isVideoStatus());
        // The state flag is read from the member object when the click happens, so it reflects
        // that object even if the row has not been redrawn.
        binding.itemMemberTop.setOnClickListener(v -> {
            if (onMeetingControlListener != null) {
                onMeetingControlListener.onClickSetTop(info, binding.itemMemberTop, info.isStick());
            }
        });
        binding.itemMemberAudio.setOnClickListener(v -> {
            if (onMeetingControlListener != null) {
                onMeetingControlListener.onClickSpeak(info, binding.itemMemberAudio, info.isAudioStatus());
            }
        });
        binding.itemMemberVideo.setOnClickListener(v -> {
            if (onMeetingControlListener != null) {
                onMeetingControlListener.onClickCamera(info, binding.itemMemberVideo, info.isVideoStatus());
            }
        });
        // Null checks run at click time, so listeners set after binding still apply.
        binding.itemMemberMore.setOnClickListener(v -> {
            if (onMeetingMoreListener != null) {
                onMeetingMoreListener.onClickMore(v, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return meetingRoomUserInfos.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final ItemMemberManagerBinding binding;

        MemberViewHolder(ItemMemberManagerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
