// Interim stand-in until issue 9 joins the real class (delete this file then): the ad SDK facade, doing nothing.
package com.branelin;

import android.app.Activity;
import android.content.Context;

import com.lansania.common.LansaNia;

public class BraneLinSDK {
    public static void initAds(Context context, String jmid, String peraid, LansaNia.AdsEventInterface adsEventInterface) {
    }

    public static void showDebugLog(boolean value) {
    }

    public static void resetAdsHost(boolean release) {
    }

    public static void onPause(Activity gameActivity) {
    }

    public static void onStart(Activity gameActivity) {
    }

    public static void onStop(Activity gameActivity) {
    }

    public static void onResume(Activity gameActivity) {
    }

    public static void onDestroy(Activity gameActivity) {
    }
}
