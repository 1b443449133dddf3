/*
 * Each method prefixes the tag with "L-" and adds a suffix for its kind (T, R, E or S), as in
 * "L-GETRTCTOKEN-T". It then logs the paired text through FinLog at info, info, error or warning
 * level.
 */
package cn.rongcloud.rtc.utils;

/**
 * Writes engine reports to the log: a task started, its result, its error, or a monitored status.
 * The keys are '|'-separated and paired in order with the values, e.g. "roomId:r1|code:0".
 */
public class ReportUtil {

    public enum TAG {
        GETRTCTOKEN,
        JOINRTCROOMANDGETDATA,
        MONITORLOSSSTAT,
        MONITORRECEIVESTAT
    }

    public static void libTask(TAG tag, String keys, Object... values) {
        FinLog.i("L-" + tag + "-T", pair(keys, values));
    }

    public static void libRes(TAG tag, String keys, Object... values) {
        FinLog.i("L-" + tag + "-R", pair(keys, values));
    }

    public static void libError(TAG tag, String keys, Object... values) {
        FinLog.e("L-" + tag + "-E", pair(keys, values));
    }

    public static void libStatus(TAG tag, String keys, Object... values) {
        FinLog.w("L-" + tag + "-S", pair(keys, values));
    }

    private static String pair(String keys, Object... values) {
        // Escaped because split takes a regular expression, where a bare "|" would match between
        // every pair of characters.
        String[] names = keys.split("\\|");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Missing values print as empty, so keys "a|b" with only "x" give "a:x|b:". Extra
            // values beyond the key count are ignored.
            builder.append(i == 0 ? "" : "|").append(names[i]).append(':').append(i < values.length ? values[i] : "");
        }
        return builder.toString();
    }
}
