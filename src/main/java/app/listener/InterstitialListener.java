/*
 * Interstitial callbacks in which every event names its ad unit id. Load and show failures also
 * carry an ErrorInfo.
 */
package app.listener;

import app.common.ErrorInfo;

public interface InterstitialListener {
    void onInterstitialAdClicked(String adUnitId);
    void onInterstitialAdClosed(String adUnitId);
    void onInterstitialAdLoadFailed(String adUnitId, ErrorInfo error);
    void onInterstitialAdOpened(String adUnitId);
    void onInterstitialAdReady(String adUnitId);
    void onInterstitialAdShowFailed(String adUnitId, ErrorInfo error);
}
