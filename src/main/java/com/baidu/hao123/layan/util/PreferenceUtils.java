/*
 * Wraps the default SharedPreferences for strings, longs and booleans, fetching them through the
 * application Context on every call, so MyApplication.onCreate must have run first.
 */
package com.baidu.hao123.layan.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.hao123.layan.MyApplication;

/**
 * 描述: 默认 SharedPreferences 的读写, 未保存的值读出 "", 0 或 false
 */

public class PreferenceUtils {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getMyApplicationContext());
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
