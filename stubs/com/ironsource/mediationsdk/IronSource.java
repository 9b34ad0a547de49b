// Stand-in for the ironSource SDK: offerwall init, listener, availability and show through the real callbacks; activity pause/resume.
package com.ironsource.mediationsdk;

import android.app.Activity;

import app.listener.OfferwallListener;

public class IronSource {
    public enum a_2 { OFFERWALL }

    public static String userId;
    public static String appKey;
    public static boolean resumed;
    private static boolean offerwallReady;
    private static OfferwallListener offerwallListener;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Marks the offerwall available at once; ironSource reports availability only after loading
     * it.
     */
    public static void a(Activity activity, String key, a_2... units) {
        appKey = key;
        for (a_2 unit : units) {
            if (unit == a_2.OFFERWALL) {
                offerwallReady = true;
                if (offerwallListener != null) offerwallListener.onOfferwallAvailabilityChanged(true);
            }
        }
    }

    public static void a(OfferwallListener listener) {
        offerwallListener = listener;
        if (offerwallReady) listener.onOfferwallAvailabilityChanged(true);
    }

    public static boolean isOfferwallAvailable() {
        return offerwallReady;
    }

    /** Shows the offerwall: opened, then closed when the user leaves it. */
    public static void VQ() {
        // Opens and closes at once and never credits, even when not ready.
        if (offerwallListener != null) {
            offerwallListener.onOfferwallOpened();
            offerwallListener.onOfferwallClosed();
        }
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }
}
