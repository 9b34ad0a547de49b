/*
 * Interstitial entry points keyed by JSON ad unit settings. Init, load, the readiness check and
 * show each take the settings, and most of them also take the InterstitialAdListener for that
 * call. Add and remove manage further listeners.
 */
package app.listener;

import org.json.JSONObject;

public interface InterstitialApi {
    void addInterstitialListener(InterstitialAdListener interstitialAdListener);
    void initInterstitial(String appKey, String userId, JSONObject adUnitSettings, InterstitialAdListener interstitialAdListener);
    boolean isInterstitialReady(JSONObject adUnitSettings);
    void loadInterstitial(JSONObject adUnitSettings, InterstitialAdListener interstitialAdListener);
    void removeInterstitialListener(InterstitialAdListener interstitialAdListener);
    void showInterstitial(JSONObject adUnitSettings, InterstitialAdListener interstitialAdListener);
}
