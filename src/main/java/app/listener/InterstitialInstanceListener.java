/*
 * Events an interstitial adapter instance reports upward: ready or load failure, start, open, show
 * success or failure, and click.
 */
package app.listener;

import app.common.ErrorInfo;

public interface InterstitialInstanceListener {
    void onInterstitialAdReady();
    void onInterstitialAdShowSucceeded();
    void onInterstitialAdStarted();
    void onInterstitialAdOpened();
    void onInterstitialAdShowFailed(ErrorInfo errorInfo);
    void onInterstitialAdLoadFailed(ErrorInfo errorInfo);
    void onInterstitialAdClicked();
}
