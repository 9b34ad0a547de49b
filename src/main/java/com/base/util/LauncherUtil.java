package com.base.util;

import android.content.Context;

/**
 * Launch bookkeeping: counts the launches that reached a finished SDK init and keeps the first
 * one's time.
 */
public class LauncherUtil {
    private static final String PREF = "base_launcher";

    public static void onLauncher(Context context) {
        if (context == null) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1);
        if (!prefs.contains("first_launch_time")) {
            editor.putLong("first_launch_time", System.currentTimeMillis());
        }
        editor.apply();
    }
}
