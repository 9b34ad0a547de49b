package com.base.util;

import android.util.Log;

/**
 * Log wrapper of the SDKs: a message is written when its level is at least the set one
 * (0 = everything, as in debug mode; errors only by default).
 */
public class LogUtil {
    private static final String TAG = "BaseSDK";
    private static int level = Log.ERROR;

    public static void setLevel(int l) {
        level = l;
    }

    public static void d(String msg) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (level <= Log.INFO) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (level <= Log.ERROR) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
