package app.util;

import analytics.Analytics;
import analytics.AnalyticsListener;

public class ConnectionHelper {
    /**
     * Passes the listener straight to Analytics.setListener and adds no checks of its own.
     */
    public static void process(AnalyticsListener config){
        Analytics.setListener(config);
    }
}
