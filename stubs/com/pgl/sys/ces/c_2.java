// Stand-in for the Pangle security SDK class com.pgl.sys.ces.c_2 (app key, device id and report flags).
package com.pgl.sys.ces;

public class c_2 {
    public static boolean c;
    public static boolean d;
    public static String appKey = "";
    public static String deviceId = "";

    public static String b() {
        return appKey;
    }

    public static String c() {
        return deviceId;
    }
}
