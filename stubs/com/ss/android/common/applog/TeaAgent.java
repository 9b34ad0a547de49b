// Stand-in for ByteDance AppLog (Toutiao activation): keeps the config it was started with.
package com.ss.android.common.applog;

public class TeaAgent {
    static TeaConfig config;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }
}
