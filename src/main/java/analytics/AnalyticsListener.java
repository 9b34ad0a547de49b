/*
 * Receives the calls that Analytics forwards, and must also handle the ad and interstitial event
 * callbacks of the two extended interfaces.
 */
package analytics;

import android.content.Context;

import java.util.Map;

import ad.AdManager;
import ads.interstitial.InterstitialManager;

public interface AnalyticsListener extends AdManager.EventListener, InterstitialManager.EventTracker {
    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, String label);

    void onEventValue(Context context, String eventId, Map<String, String> map, int value);
}
