/*
 * Base fragment for the meeting screens. It captures its host activity and context in onCreate and
 * offers the same toast, resource-string and navigation helpers as BaseSealMeetingActivity, plus
 * two list helpers for MeetingRoomUserInfo. Navigation passes data under BUNDLE_KEY_FRAGMENT
 * rather than the activity's BUNDLE_KEY.
 */
package cn.rongcloud.sealmeeting.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

import java.util.List;
import java.util.Objects;

public abstract class BaseSealMeetingFragment extends Fragment {
    private Activity mActivity;
    private Context mContext;

    /**
     * 滑动条状态监听
     */
    public static final int START_SLIDING = 1;                // 开始滑动
    public static final int SLIDING_COMPLETE = 0;                // 滑动完成
    public static final int FINGER_LOOSEN = 2;                // 手指松开

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws if the fragment is not attached.
        mActivity = Objects.requireNonNull(this.getActivity());
        mContext = this.getContext();
    }

    /**
     * Null before onCreate runs; after it, the activity this fragment was attached to at creation.
     */
    public Activity getMActivity() {
        return mActivity;
    }

    public Context getMContext() {
        return mContext;
    }

    /**
     * 跳转控制
     *
     * @param target           目标
     * @param bundle           传递数据
     */
    public void jumpActionControl(Class<?> target, Bundle bundle) {
        try {
            // The bundle goes under BUNDLE_KEY_FRAGMENT, so screens opened from a fragment read
            // that key. A failed start is caught and reported as a toast.
            Intent intent = new Intent(getContext(), target);
            if (bundle != null) intent.putExtra(BaseSealMeetingActivity.BUNDLE_KEY_FRAGMENT, bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResourceString(R.string.jump_action_error));
        }
    }

    // 添加数据到list中
    public void addDataToList(List<MeetingRoomUserInfo> list, MeetingRoomUserInfo newValue, boolean upDate) {
        // With upDate true the list is emptied first, so it ends holding only the new value;
        // otherwise the value is appended.
        if (upDate) {
            list.clear();
        }
        list.add(newValue);
    }

    /**
     * Same rule for many values: a list of 3 plus 2 new values ends with 5 entries, or with 2 when
     * upDate is true.
     */
    public void addDataToList(List<MeetingRoomUserInfo> list, List<MeetingRoomUserInfo> newValue, boolean upDate) {
        if (upDate) {
            list.clear();
        }
        list.addAll(newValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 显示Toast
     *
     * @param src Toast内容
     */
    public void showToast(String src) {
        ToastUtil.showToast(src);
    }

    public void showToast(int srcId) {
        ToastUtil.showToast(getResourceString(srcId));
    }

    /**
     * 获取字符串
     *
     * @param id id
     * @return 字符串内容
     */
    public String getResourceString(int id) {
        // Same placeholder rule as the activity helper: an empty string becomes fixed English
        // text. getResources requires the fragment to be attached.
        String content = this.getResources().getString(id);
        return content.isEmpty() ? "resource content is null" : content;
    }

}
