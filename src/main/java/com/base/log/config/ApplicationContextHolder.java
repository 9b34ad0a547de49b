/*
 * One static Context for the log code; set keeps the application context when the given one has
 * one.
 */
package com.base.log.config;

import android.content.Context;

/**
 * The application Context, kept by JMData.init.
 */
public class ApplicationContextHolder {
    private static Context context;

    public static void set(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context get() {
        return context;
    }
}
