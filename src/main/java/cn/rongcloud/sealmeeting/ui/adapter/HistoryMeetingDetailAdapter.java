/*
 * Shows meeting history with two row types chosen only by position and date. A title row shows the
 * date, and a meeting row shows subject, time range and number. Title rows are bound from the repo
 * at their own position and read only its formatted date. Clicks and long clicks on meeting rows
 * go to the listener along with that row's repo.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.common.util.TimeUtil;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;
import cn.rongcloud.sealmeeting.common.listener.OnHistoryMeetingDetailClickListener;
import cn.rongcloud.sealmeeting.databinding.ItemMeetingBinding;
import cn.rongcloud.sealmeeting.databinding.ItemMeetingTitleBinding;

import java.util.List;

/**
 * 会议历史列表：按天分组。MainActivity.resetList 在每天的第一场会议前插入它的副本，
 * 第 0 项和日期与上一项不同的项显示为当天的标题，其余显示为会议。
 */
public class HistoryMeetingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_MEETING = 1;
    private final LayoutInflater inflater;
    /**
     * Replaced by setData and read directly at bind time; the adapter never copies or changes it.
     */
    private List<MeetingHistoryRepo> meetingHistoryRepos;
    private OnHistoryMeetingDetailClickListener historyMeetingDetailClickListener;

    public HistoryMeetingDetailAdapter(Context context, List<MeetingHistoryRepo> meetingHistoryRepos) {
        this.inflater = LayoutInflater.from(context);
        this.meetingHistoryRepos = meetingHistoryRepos;
    }

    public void setData(List<MeetingHistoryRepo> meetingHistoryRepos) {
        this.meetingHistoryRepos = meetingHistoryRepos;
        notifyDataSetChanged();
    }

    public void setHistoryMeetingDetailClickListener(OnHistoryMeetingDetailClickListener listener) {
        this.historyMeetingDetailClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: dates A, A, A, B, B give the types title, meeting, meeting, title, meeting.
        // Position 0 is checked first, so position - 1 is never read for it.
        if (position == 0 || !meetingHistoryRepos.get(position).getFormatTime()
                .equals(meetingHistoryRepos.get(position - 1).getFormatTime())) {
            return TYPE_TITLE;
        }
        return TYPE_MEETING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView passes the value from getItemViewType, so only these two types arrive here.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(ItemMeetingTitleBinding.inflate(inflater, parent, false));
        }
        return new MeetingViewHolder(ItemMeetingBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeetingHistoryRepo repo = meetingHistoryRepos.get(position);
        // The holder class matches the view type, so instanceof picks the binding. Title rows
        // return early and get no click listeners.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).binding.itemMeetingTitleDate.setText(repo.getFormatTime());
            return;
        }
        ItemMeetingBinding binding = ((MeetingViewHolder) holder).binding;
        binding.itemMeetingSubject.setText(repo.getSubject());
        // 未结束的会议只显示开始时间
        String time = TimeUtil.formatTimeHM(repo.getStartDt());
        // Example: with start S and end 0 the text is the formatted S alone; with end E it is
        // "S-E".
        binding.itemMeetingTime.setText(repo.getEndDt() == 0 ? time : time + "-" + TimeUtil.formatTimeHM(repo.getEndDt()));
        binding.itemMeetingNumber.setText(repo.getNumber());
        // Listeners are set again on every bind because holders are recycled. The listener field
        // is read at click time.
        holder.itemView.setOnClickListener(v -> {
            if (historyMeetingDetailClickListener != null) {
                historyMeetingDetailClickListener.onClick(v, repo);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (historyMeetingDetailClickListener != null) {
                historyMeetingDetailClickListener.onLongClick(v, repo);
            }
            // Returning true consumes the long press, so it does not also trigger the click.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return meetingHistoryRepos.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final ItemMeetingTitleBinding binding;

        TitleViewHolder(ItemMeetingTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class MeetingViewHolder extends RecyclerView.ViewHolder {
        final ItemMeetingBinding binding;

        MeetingViewHolder(ItemMeetingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
