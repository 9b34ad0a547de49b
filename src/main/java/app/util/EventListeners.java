package app.util;

import ad.AdManager;
import ads.interstitial.InterstitialManager;
import analytics.Analytics;
import analytics.AnalyticsListener;

public class EventListeners {
    /**
     * Passes the listener straight to Analytics, AdManager and InterstitialManager and adds no checks of its own.
     */
    public static void setListener(AnalyticsListener listener){
        Analytics.setListener(listener);
        AdManager.setEventListener(listener);
        InterstitialManager.setEventListener(listener);
    }
}
