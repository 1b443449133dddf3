/*
 * Shows recording URLs in a RecyclerView, one per row. Taps and long presses are reported through
 * OnClickRecordItem with that row's URL.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 会议详情的录像列表，每行一个录像地址：点击打开，长按复制。
 */
public class DetailRecordAdapter extends RecyclerView.Adapter<DetailRecordAdapter.RecordViewHolder> {
    private final Context context;
    /**
     * Kept as given, not copied. A caller that changes the list must notify the adapter itself.
     */
    private final List<String> recordUrls;
    private OnClickRecordItem onClickRecordItem;

    public interface OnClickRecordItem {
        void onClick(String url);

        void onLongClick(String url);
    }

    public DetailRecordAdapter(Context context, List<String> recordUrls) {
        this.context = context;
        this.recordUrls = recordUrls;
    }

    public void setOnClickRecordItem(OnClickRecordItem onClickRecordItem) {
        this.onClickRecordItem = onClickRecordItem;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        String url = recordUrls.get(position);
        holder.url.setText(url);
        // The listener is read when the click happens, so one set after binding still receives
        // clicks. The URL captured at bind time identifies the row.
        holder.itemView.setOnClickListener(v -> {
            if (onClickRecordItem != null) {
                onClickRecordItem.onClick(url);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onClickRecordItem != null) {
                onClickRecordItem.onLongClick(url);
            }
            // Returning true consumes the long press even with no listener, so no click follows
            // it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return recordUrls.size();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView url;

        RecordViewHolder(View itemView) {
            super(itemView);
            // simple_list_item_1 has a single TextView with id text1.
            url = itemView.findViewById(android.R.id.text1);
        }
    }
}
