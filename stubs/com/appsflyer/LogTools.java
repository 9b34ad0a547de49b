// Stand-in for AppsFlyer's debug-log switch.
package com.appsflyer;

public class LogTools {
    public static boolean debug;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }
}
