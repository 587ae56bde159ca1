/*
 * Static typed get and save helpers over one private preferences file opened through the
 * application instance; reads fall back to the given default when a key is absent, and a key has
 * to be read with the type it was saved with or Android throws ClassCastException.
 */
package com.obvivia.qiyuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivia.qiyuan.engine.HuApplication;

/**
 * 本地配置存取，全部保存在同一个SharedPreferences文件中
 */
public class SharedPreferenceHelper {

    private static final String PREFERENCE_NAME = "xy_shipper_preference";

    private static SharedPreferences getPreferences() {
        // Looked up on every call; Android caches the instance per file name, so repeated lookups
        // return the same object.
        return HuApplication.sharedInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
