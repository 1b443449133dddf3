/*
 * Exercises, under Robolectric, CacheManager's stored values, TimeUtil's start, end and day-label
 * helpers, and EventBusUtil's register and unregister. setUp initializes both helpers with the
 * test application before every test, so each test begins from that application's own storage.
 */
package cn.rongcloud.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.util.EventBusUtil;
import cn.rongcloud.common.util.TimeUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stored values, the ordering times and the event registration that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonLayerTest {
    private final CacheManager cache = CacheManager.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both helpers need the application context before any getter or cache call runs.
        cache.init(app);
        TimeUtil.init(app);
    }

    @Test
    public void cacheDefaultsTypedValuesAndLogout() {
        // Defaults with nothing stored: empty name, false flags, start time 0.
        assertEquals("", cache.getUserName());
        assertFalse(cache.getMeetingLockStatus());
        assertFalse(cache.getIsLogin());
        assertEquals(0L, (long) cache.getMeetingStartTime());

        cache.cacheUserName("Ann");
        cache.cacheMeetingStatusIsLock(true);
        cache.cacheIsLogin(true);
        cache.cacheMeetingStartTime(42L);
        // The stored set is compared by equality, so element order is not part of the contract.
        cache.cacheMeetingSetTopIdSet(new HashSet<>(Arrays.asList("u1", "u2")));
        assertEquals("Ann", cache.getUserName());
        assertTrue(cache.getMeetingLockStatus());
        assertTrue(cache.getIsLogin());
        assertEquals(42L, (long) cache.getMeetingStartTime());
        assertEquals(new HashSet<>(Arrays.asList("u1", "u2")), cache.getMeetingSetTopIdSet());

        // Afterwards only the name and the login flag are checked; lock status and times are left
        // unchecked.
        cache.quitLogin();
        assertEquals("", cache.getUserName());
        assertFalse(cache.getIsLogin());
    }

    @Test
    public void orderStartEndAndDayGroups() {
        long now = System.currentTimeMillis();
        TimeUtil.LatelyTime lately = TimeUtil.getLatelyTime();
        long start = TimeUtil.getTimeStringToMillis(lately.getTime(), "yyyy/MM/dd-HH:mm");
        // The suggested start lies in the future by at most 15 minutes; with now at 10:07, any
        // start in (10:07, 10:22] passes.
        assertTrue(start > now && start <= now + 15 * 60_000L);

        // the start picker finds latelyTime in its lists, and the same positions give that time back
        TimeUtil.StartDateBean days = TimeUtil.getStartList();
        List<String> hours = TimeUtil.getHourList(), minutes = TimeUtil.getMinuteList();
        // The index found in the day labels is reused on the day values, so the two lists must
        // stay parallel.
        int day = days.getDayLabels().indexOf(lately.getDayLabel());
        // Day value plus two-digit hour plus two-digit minute is the string getTimeMillisToShow
        // parses, the same shape as the "0800" suffix below.
        String picked = days.getDayValues().get(day) + hours.get(hours.indexOf(lately.getHour()))
                + minutes.get(minutes.indexOf(lately.getMinute()));
        assertEquals(start, TimeUtil.getTimeMillisToShow(picked));

        // the end is the cached start plus the chosen duration
        cache.cacheMeetingStartTime(start);
        TimeUtil.cacheEndTime(TimeUtil.getSustainTime().get(0));
        // Index 0 of getSustainTime adds 30 minutes and index 1 adds 60. cacheEndTime works from
        // the start cached just above, so the start must be cached first.
        assertEquals(start + 30 * 60_000L, (long) cache.getMeetingEndTime());
        TimeUtil.cacheEndTime(TimeUtil.getSustainTime().get(1));
        assertEquals(start + 60 * 60_000L, (long) cache.getMeetingEndTime());

        // meeting history is grouped by this day label
        long morning = TimeUtil.getTimeMillisToShow(days.getDayValues().get(1) + "0800");
        long nextMorning = TimeUtil.getTimeMillisToShow(days.getDayValues().get(2) + "0800");
        // 08:00 and 20:00 on one day share a label, while 08:00 on the next entry of the day list
        // gets a different one.
        assertEquals(TimeUtil.formatTimeToYMDW(morning), TimeUtil.formatTimeToYMDW(morning + 12 * 3600_000L));
        assertNotEquals(TimeUtil.formatTimeToYMDW(morning), TimeUtil.formatTimeToYMDW(nextMorning));
    }

    public static class Counter {
        int count;

        @Subscribe
        public void onEvent(String event) {
            count++;
        }
    }

    @Test
    public void repeatedRegistrationDeliversOnce() {
        Counter counter = new Counter();
        EventBusUtil.getInstance().registerEventBus(counter);
        // Registering the same object twice must neither throw nor double delivery: one post
        // counts once.
        EventBusUtil.getInstance().registerEventBus(counter);
        EventBus.getDefault().post("joined");
        assertEquals(1, counter.count);

        EventBusUtil.getInstance().unRegisterEventBus(counter);
        // A second unregister must not throw, and after it posts no longer reach the counter.
        EventBusUtil.getInstance().unRegisterEventBus(counter);
        EventBus.getDefault().post("left");
        assertEquals(1, counter.count);
    }
}
