package com.jlog;

/**
 * Where the ad server is. A run points it at another server (such as the local stand-in) with the
 * system property "backend.host".
 */
public class AdsServerConfig {
    private static final String releaseHost = "https://ads.backend.example";
    private static final String testHost = "https://ads-staging.backend.example";
    private static final String DEFAULT_MODEL_VER = "1";

    /**
     * The model version of the settings asked for.
     */
    public static String config = DEFAULT_MODEL_VER;
    private static boolean useTestHost = false;

    /**
     * true switches to the test host (as SDKInitProvider does for debug builds), false back to release.
     */
    public static void resetAdsHost(boolean test) {
        useTestHost = test;
    }

    public static void resetAdsModelVer() {
        config = DEFAULT_MODEL_VER;
    }

    public static String getSettingsUrl() {
        return System.getProperty("backend.host", useTestHost ? testHost : releaseHost) + "/ads/ab_setting";
    }
}
