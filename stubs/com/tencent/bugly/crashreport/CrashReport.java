// Stand-in for Tencent Bugly crash reporting: keeps the app id it was started with.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }
}
