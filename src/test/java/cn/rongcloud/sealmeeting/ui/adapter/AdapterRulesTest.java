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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.bean.repo.MeetingHistoryRepo;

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

    private static MeetingHistoryRepo meeting(String day) {
        MeetingHistoryRepo repo = new MeetingHistoryRepo();
        repo.setFormatTime(day);
        return repo;
    }

    /** The list as MainActivity.resetList leaves it: each day's first meeting twice, the first copy its heading. */
    @Test
    public void historyShowsOneHeadingPerDay() {
        MeetingHistoryRepo monday = meeting("Mon"), tuesday = meeting("Tue");
        List<MeetingHistoryRepo> list = Arrays.asList(monday, monday, meeting("Mon"), tuesday, tuesday);
        HistoryMeetingDetailAdapter adapter = new HistoryMeetingDetailAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        adapter.setData(list);
        int[] types = new int[list.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        int title = types[0], row = types[1];
        assertTrue(title != row);
        assertEquals(Arrays.toString(new int[]{title, row, row, title, row}), Arrays.toString(types));
    }

    @Test
    public void pagerKeepsPagesWhenOneInTheMiddleGoes() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        MeetingPagerAdapter adapter = new MeetingPagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle());
        pager.setAdapter(adapter);
        List<Integer> counts = new ArrayList<>();
        adapter.setOnPageSizeChangeCallBack(counts::add);
        Fragment screen = new Fragment(android.R.layout.simple_list_item_1);
        Fragment first = new Fragment(android.R.layout.simple_list_item_1);
        Fragment second = new Fragment(android.R.layout.simple_list_item_1);
        adapter.addFragment(screen);
        adapter.addFragment(first);
        adapter.addFragment(second);
        pager.setOffscreenPageLimit(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAdded());

        adapter.removeFragment(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2, 3, 2), counts);
        assertEquals(2L, (long) CacheManager.getInstance().getMeetingViewPagerCount());
        assertSame(second, adapter.getLastFragment());
        assertFalse(first.isAdded());
        assertTrue(second.isAdded() && screen.isAdded());

        adapter.removeFragment();
        assertSame(screen, adapter.getLastFragment());
        assertEquals(1L, (long) CacheManager.getInstance().getMeetingViewPagerCount());
    }

    @Test
    public void recordRowsOpenOnTapAndCopyOnLongPress() {
        Application app = RuntimeEnvironment.getApplication();
        DetailRecordAdapter adapter = new DetailRecordAdapter(app, Arrays.asList("https://a/1.mp4", "https://a/2.mp4"));
        List<String> events = new ArrayList<>();
        adapter.setOnClickRecordItem(new DetailRecordAdapter.OnClickRecordItem() {
            @Override
            public void onClick(String url) {
                events.add("open " + url);
            }

            @Override
            public void onLongClick(String url) {
                events.add("copy " + url);
            }
        });
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        assertEquals("https://a/2.mp4", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        list.getChildAt(1).performClick();
        list.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("open https://a/2.mp4", "copy https://a/1.mp4"), events);
    }

    @Test
    public void debugRowsNameTheMemberOfEachStream() {
        Application app = RuntimeEnvironment.getApplication();
        MeetingRoomUserInfo alice = new MeetingRoomUserInfo();
        alice.setUserId("u1");
        alice.setName("Alice");
        StatusBean known = new StatusBean(), unknown = new StatusBean();
        known.uid = "u1";
        known.mediaType = "video";
        unknown.uid = "u9";
        unknown.mediaType = "audio";
        unknown.isSend = true;
        DebugInfoAdapter adapter = new DebugInfoAdapter(app);
        adapter.setStatusBeanList(Arrays.asList(known, unknown), Collections.singletonList(alice));
        FrameLayout parent = new FrameLayout(app);
        assertEquals("Alice ↓ video", ((TextView) adapter.getView(0, null, parent).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("u9 ↑ audio", ((TextView) adapter.getView(1, null, parent).findViewById(android.R.id.text1)).getText().toString());
    }
}
