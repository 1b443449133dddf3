/*
 * Null-safe emptiness test: a null collection counts as empty.
 */
package cn.rongcloud.rtc.utils;

import java.util.Collection;

public class RongRTCUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
