package app.util;

import ad.AdManager;
import ads.interstitial.InterstitialManager;
import analytics.Analytics;
import analytics.AnalyticsListener;

public class ConnectionHelper {
    /**
     * Passes the listener straight to Analytics, AdManager and InterstitialManager and adds no checks of its own.
     */
    public static void process(AnalyticsListener config){
        Analytics.setListener(config);
        AdManager.setEventListener(config);
        InterstitialManager.setEventListener(config);
    }
}
