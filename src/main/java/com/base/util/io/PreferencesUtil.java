/*
 * Thin wrappers over private SharedPreferences files. Each call looks the file up by name, and the
 * forms without a file name pass DEFAULT_PREF, so they all share one file.
 */
package com.base.util.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access; the forms without a file name use the SDK's default file.
 */
public class PreferencesUtil {
    private static final String DEFAULT_PREF = "base_sdk_prefs";

    private static SharedPreferences prefs(Context context, String pref) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is not in the default file.
        return getString(context, DEFAULT_PREF, key, null);
    }

    public static String getString(Context context, String pref, String key, String defaultValue) {
        return prefs(context, pref).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_PREF, key, value);
    }

    public static void putString(Context context, String pref, String key, String value) {
        // apply writes to memory at once and to disk in the background, so a read right after sees
        // the value, but a process that dies soon after may lose it.
        prefs(context, pref).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, DEFAULT_PREF, key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is missing from the named file.
     */
    public static boolean getBoolean(Context context, String pref, String key, boolean defaultValue) {
        return prefs(context, pref).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, DEFAULT_PREF, key, value);
    }

    public static void putBoolean(Context context, String pref, String key, boolean value) {
        prefs(context, pref).edit().putBoolean(key, value).apply();
    }
}
