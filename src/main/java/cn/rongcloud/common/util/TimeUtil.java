/*
 * Formats millisecond timestamps into display strings and builds the option lists of the
 * meeting-scheduling picker: thirty days, 24 hours, quarter-hour minutes and half-hour durations.
 * A chosen day value, hour and minute concatenate into a "yyyyMMddHHmm" string that
 * getTimeMillisToShow parses back to millis. Methods that go through DateUtils use the static
 * context, so init must run before them.
 */
package cn.rongcloud.common.util;

import android.content.Context;
import android.text.format.DateUtils;

import cn.rongcloud.common.manager.CacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式化，以及预约会议的日期、时、分、时长选项
 */
public class TimeUtil {
    // 预约日期的取值格式，与时（HH）、分（mm）直接拼接
    private static final String DAY_VALUE = "yyyyMMdd";
    private static final int ORDER_DAYS = 30;
    private static final int MINUTE_STEP = 15;
    /**
     * 60 * 60 * 1000 = 3600000 milliseconds.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String formatTimeSimpleToString(long millis, String pattern) {
        // Creates a new SimpleDateFormat on every call because instances keep mutable state and
        // are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTimeHM(long millis) {
        return formatTimeSimpleToString(millis, "HH:mm");
    }

    public static String formatTime(long millis) {
        return formatTimeSimpleToString(millis, "yyyy.MM.dd HH:mm");
    }

    // 年月日与星期，会议历史按它分组
    public static String formatTimeToYMDW(long millis) {
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    // 解析失败时返回 0
    public static long getTimeStringToMillis(String text, String pattern) {
        try {
            // Parses with the default locale, the same locale the day values are formatted with.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // 参数为 StartDateBean.getDayValues() 的一项、getHourList() 的一项与 getMinuteList() 的一项拼接
    public static long getTimeMillisToShow(String dayHourMinute) {
        // For a day value followed by "09" and "45", the pattern reads hour 9 and minute 45 of
        // that day.
        return getTimeStringToMillis(dayHourMinute, DAY_VALUE + "HHmm");
    }

    // 结束时间 = 已缓存的开始时间 + 时长（小时）
    public static void cacheEndTime(String sustainHours) {
        CacheManager cacheManager = CacheManager.getInstance();
        // "1.5" gives 1.5 * 3600000 = 5400000 ms. The cast drops any fraction of a millisecond,
        // and a non-numeric string throws NumberFormatException.
        long sustain = (long) (Float.parseFloat(sustainHours) * HOUR);
        // The start time must be cached first, because the end is derived from whatever
        // getMeetingStartTime returns at this moment.
        cacheManager.cacheMeetingEndTime(cacheManager.getMeetingStartTime() + sustain);
    }

    // 会议时长（小时）：0.5 到 6，每半小时一项
    public static List<String> getSustainTime() {
        List<String> list = new ArrayList<>();
        for (int half = 1; half <= 12; half++) {
            // Odd counts of half hours get ".5" after the whole hours: 1 gives "0.5", 2 gives "1",
            // 3 gives "1.5", and so on up to 12 giving "6". That makes twelve entries, all of
            // which cacheEndTime can parse.
            list.add(half % 2 == 0 ? String.valueOf(half / 2) : half / 2 + ".5");
        }
        return list;
    }

    public static List<String> getHourList() {
        return steps(24, 1);
    }

    public static List<String> getMinuteList() {
        return steps(60, MINUTE_STEP);
    }

    private static List<String> steps(int end, int step) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < end; i += step) {
            // Two-digit padding keeps every entry the same width: hours run "00" to "23" and
            // minutes are "00", "15", "30" and "45", so both append cleanly after a day value.
            list.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return list;
    }

    // 最近的可选开始时间：现在之后的下一个整刻钟
    public static LatelyTime getLatelyTime() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are cleared first, so the result lies exactly on a quarter
        // hour.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 10:37, 37 % 15 = 7, so 8 minutes are added, giving 10:45. At exactly 10:45 the
        // remainder is 0 and a full 15 is added, so the result is always later than now. Calendar
        // carries into the hour and the day, so 23:50 becomes 00:00 of the next day.
        calendar.add(Calendar.MINUTE, MINUTE_STEP - calendar.get(Calendar.MINUTE) % MINUTE_STEP);
        return new LatelyTime(calendar.getTimeInMillis());
    }

    // 从今天起 ORDER_DAYS 天，显示文字与取值一一对应
    public static StartDateBean getStartList() {
        StartDateBean bean = new StartDateBean();
        // Starts at the current instant; only the day part matters, because neither format shows
        // the time.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < ORDER_DAYS; i++) {
            bean.dayLabels.add(formatDay(day.getTimeInMillis()));
            bean.dayValues.add(formatTimeSimpleToString(day.getTimeInMillis(), DAY_VALUE));
            // Calendar rolls over months and years, so index 0 is today and index 29 is 29 days
            // later.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return bean;
    }

    private static String formatDay(long millis) {
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    public static class LatelyTime {
        private final long millis;

        LatelyTime(long millis) {
            this.millis = millis;
        }

        public String getTime() {
            return formatTimeSimpleToString(millis, "yyyy/MM/dd-HH:mm");
        }

        // 与 StartDateBean.getDayLabels() 中的日期文字相同
        public String getDayLabel() {
            return formatDay(millis);
        }

        /**
         * Two-digit text that equals an entry of getHourList, so a picker can select it with
         * equals. getMinute likewise matches a getMinuteList entry, because the time lies on a
         * quarter hour.
         */
        public String getHour() {
            return formatTimeSimpleToString(millis, "HH");
        }

        public String getMinute() {
            return formatTimeSimpleToString(millis, "mm");
        }
    }

    public static class StartDateBean {
        private final List<String> dayLabels = new ArrayList<>();
        /**
         * The same index in dayLabels and dayValues always refers to the same day.
         */
        private final List<String> dayValues = new ArrayList<>();

        public List<String> getDayLabels() {
            return dayLabels;
        }

        public List<String> getDayValues() {
            return dayValues;
        }
    }
}
