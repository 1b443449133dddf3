/*
 * Reads and writes the "cache_data" preferences file, choosing the typed accessor from the runtime
 * class of the value or of the default. Writes use apply, so they take effect in memory at once
 * and reach disk later.
 */
package cn.rongcloud.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences 读写，值的类型在运行时决定（String、Boolean、Long）
 */
public class SPUtil {
    private static final String FILE_NAME = "cache_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only Boolean and Long are checked, so every other type goes to the String cast. An
        // Integer throws ClassCastException, while null passes the cast, and putString with null
        // removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    // 未存时返回 ""
    public static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    // 默认值的类型决定读取方式
    public static Object get(Context context, String key, Object defaultValue) {
        // The default's class picks the getter, so the stored value must have that same type or
        // the getter throws ClassCastException; an Integer default falls to the String branch.
        if (defaultValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp(context).getLong(key, (Long) defaultValue);
        }
        return sp(context).getString(key, (String) defaultValue);
    }

    public static void putSet(Context context, String key, Set<String> value) {
        sp(context).edit().putStringSet(key, value).apply();
    }

    public static Set<String> getSet(Context context, String key) {
        // Copied because the set returned by getStringSet must not be modified; callers can change
        // this copy freely.
        return new HashSet<>(sp(context).getStringSet(key, new HashSet<>()));
    }

    public static void clear(Context context) {
        // Removes every key in this file, not only the keys written through put.
        sp(context).edit().clear().apply();
    }
}
