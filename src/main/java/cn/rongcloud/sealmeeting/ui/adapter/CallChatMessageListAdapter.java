/*
 * Feeds a ListView with chat messages held in memory. setMessages replaces the whole list and
 * addMessages appends one message; both refresh the list.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.rongcloud.sealmeeting.databinding.ItemChatlistChatBinding;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议内聊天列表：每行是发送者在会议中的名字和文字消息的内容。
 */
public class CallChatMessageListAdapter extends BaseAdapter {
    private List<Message> messages = new ArrayList<>();

    public void setMessages(List<Message> messages) {
        // The given list itself is kept, not copied, so later addMessages calls also append to the
        // caller's list.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessages(Message message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemChatlistChatBinding binding;
        // Rows are recycled. A new row stores its binding as the view tag, and a reused row takes
        // it back from the tag instead of inflating again.
        if (convertView == null) {
            binding = ItemChatlistChatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemChatlistChatBinding) convertView.getTag();
        }
        // Every message is cast to a TextMessage and must carry user info. The name is shown with
        // a trailing colon, so a name N becomes "N:".
        TextMessage textMessage = (TextMessage) getItem(position).getContent();
        // 发送者的名字随消息发出（见 CallMeetingActivity.sendMessage）
        binding.itemChatName.setText(textMessage.getUserInfo().getName() + ":");
        binding.itemChatContent.setText(textMessage.getContent());
        return convertView;
    }
}
