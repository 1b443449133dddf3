/*
 * Checks two adapter rules. MeetingPagerAdapter, on a ViewPager2 in a Robolectric
 * FragmentActivity, keeps the pages on either side of a removed middle page, reports every page
 * count to its callback and caches the count in CacheManager. DebugInfoAdapter labels each stream
 * row with the matching member's name, or the uid when no member matches, then a direction arrow,
 * then the media type.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterRulesTest {

    @Test
    public void pagerKeepsPagesWhenOneInTheMiddleGoes() {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter caches its page count in CacheManager, which needs the application first.
        CacheManager.getInstance().init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        MeetingPagerAdapter adapter = new MeetingPagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle());
        pager.setAdapter(adapter);
        List<Integer> counts = new ArrayList<>();
        // Records every page count the adapter reports, in order.
        adapter.setOnPageSizeChangeCallBack(counts::add);
        Fragment screen = new Fragment(android.R.layout.simple_list_item_1);
        Fragment first = new Fragment(android.R.layout.simple_list_item_1);
        Fragment second = new Fragment(android.R.layout.simple_list_item_1);
        adapter.addFragment(screen);
        adapter.addFragment(first);
        adapter.addFragment(second);
        // A limit of three keeps all three pages attached, so isAdded shows which fragments the
        // removal detached.
        pager.setOffscreenPageLimit(3);
        // Fragment transactions run on the main looper, so idling applies them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAdded());

        adapter.removeFragment(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts 1, 2 and 3 come from the adds and 2 from removing index 1.
        assertEquals(Arrays.asList(1, 2, 3, 2), counts);
        assertEquals(2L, (long) CacheManager.getInstance().getMeetingViewPagerCount());
        assertSame(second, adapter.getLastFragment());
        // Only the removed fragment is detached; the pages on either side stay added.
        assertFalse(first.isAdded());
        assertTrue(second.isAdded() && screen.isAdded());

        // With no index, the last page is removed, leaving only the first fragment.
        adapter.removeFragment();
        assertSame(screen, adapter.getLastFragment());
        assertEquals(1L, (long) CacheManager.getInstance().getMeetingViewPagerCount());
    }

    @Test
    public void debugRowsNameTheMemberOfEachStream() {
        Application app = RuntimeEnvironment.getApplication();
        MeetingRoomUserInfo alice = new MeetingRoomUserInfo();
        alice.setUserId("u1");
        alice.setName("Alice");
        // known is a received video stream, since isSend is left at its default; unknown is a sent
        // audio stream.
        StatusBean known = new StatusBean(), unknown = new StatusBean();
        known.uid = "u1";
        known.mediaType = "video";
        unknown.uid = "u9";
        unknown.mediaType = "audio";
        unknown.isSend = true;
        DebugInfoAdapter adapter = new DebugInfoAdapter(app);
        adapter.setStatusBeanList(Arrays.asList(known, unknown), Collections.singletonList(alice));
        FrameLayout parent = new FrameLayout(app);
        // A received stream gets ↓ and a sent one ↑; u9 matches no member, so its row shows the
        // uid.
        assertEquals("Alice ↓ video", ((TextView) adapter.getView(0, null, parent).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("u9 ↑ audio", ((TextView) adapter.getView(1, null, parent).findViewById(android.R.id.text1)).getText().toString());
    }
}
