/*
 * Holds the meeting pager's fragments alongside a list of stable ids, so FragmentStateAdapter can
 * tell which page left when one is removed from the middle. Every add or remove notifies
 * ViewPager2 and then runs onPageSizeChange.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.rongcloud.common.manager.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议视频页：第 0 页是主屏页，之后是成员列表页。页可以从中间移除，所以每页有自己不变的 id。
 * 页数每次变化都存入 CacheManager（列表页按它判断自己是不是最后一页）并告诉回调。
 */
public class MeetingPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Long> itemIds = new ArrayList<>();
    /**
     * The counter only increases, so ids are never reused. Adding three pages gives ids 0, 1, 2;
     * removing position 1 leaves 0, 2; the next page gets 3.
     */
    private long nextItemId = 0;
    private OnPageSizeChangeCallBack onPageSizeChangeCallBack;

    public interface OnPageSizeChangeCallBack {
        void onPageChange(int newPageCount);
    }

    public MeetingPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public void setOnPageSizeChangeCallBack(OnPageSizeChangeCallBack onPageSizeChangeCallBack) {
        this.onPageSizeChangeCallBack = onPageSizeChangeCallBack;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        itemIds.add(nextItemId++);
        notifyItemInserted(fragments.size() - 1);
        onPageSizeChange();
    }

    public void removeFragment() {
        // Removes the last page, so the list must not be empty.
        removeFragment(fragments.size() - 1);
    }

    public void removeFragment(int position) {
        fragments.remove(position);
        // fragments and itemIds change together so their positions stay aligned.
        itemIds.remove(position);
        notifyItemRemoved(position);
        onPageSizeChange();
    }

    public Fragment getLastFragment() {
        return fragments.get(fragments.size() - 1);
    }

    private void onPageSizeChange() {
        // The count is cached before the callback runs, so a callback that reads CacheManager sees
        // the new count.
        CacheManager.getInstance().cacheMeetingViewPagerCount((long) fragments.size());
        if (onPageSizeChangeCallBack != null) {
            onPageSizeChangeCallBack.onPageChange(fragments.size());
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Must agree with getItemId, so that fragments whose ids are gone are dropped by the base
        // adapter.
        return itemIds.contains(itemId);
    }
}
