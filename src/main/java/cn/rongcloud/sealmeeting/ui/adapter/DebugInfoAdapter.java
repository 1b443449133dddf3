/*
 * Lists per-stream RTC statistics in two-line rows. setStatusBeanList copies the stats and builds
 * a names list with matching indexes, so getView pairs names.get(position) with the stat at the
 * same position.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试面板的流列表：每路收发的音视频流一行，标出成员名字（找不到成员时为用户 id）、方向和类型，
 * 以及编码、码率、分辨率、帧率和丢包率。
 */
public class DebugInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<StatusBean> statusBeans = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public DebugInfoAdapter(Context context) {
        this.context = context;
    }

    public void setStatusBeanList(List<StatusBean> statusBeanList, List<MeetingRoomUserInfo> userInfoList) {
        statusBeans.clear();
        statusBeans.addAll(statusBeanList);
        names.clear();
        // Each stream's uid is looked up in the member list. The first matching member's name is
        // used, and an unmatched uid is shown as is. Example: uid "u2" with members u1 and u2
        // shows u2's name.
        for (StatusBean statusBean : statusBeanList) {
            String name = statusBean.uid;
            for (MeetingRoomUserInfo userInfo : userInfoList) {
                if (userInfo.getUserId().equals(statusBean.uid)) {
                    name = userInfo.getName();
                    break;
                }
            }
            names.add(name);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return statusBeans.size();
    }

    @Override
    public StatusBean getItem(int position) {
        return statusBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The system two-line layout is inflated only for new rows; recycled rows are reused.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The first line shows name, arrow and media type: ↑ for a sent stream and ↓ for a
        // received one. The second line shows codec, bitrate in kbps, width x height @ frame rate,
        // and loss percent.
        StatusBean bean = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(names.get(position) + (bean.isSend ? " ↑ " : " ↓ ") + bean.mediaType);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.codecName + "  " + bean.bitRate + " kbps  "
                + bean.frameWidth + "x" + bean.frameHeight + "@" + bean.frameRate + "  " + bean.packetLostRate + "%");
        return convertView;
    }
}
