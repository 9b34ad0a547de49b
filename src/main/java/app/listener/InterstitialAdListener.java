/*
 * App-facing interstitial callbacks covering the init result, load readiness or failure, and the
 * show cycle of start, show success or failure, open, click and close.
 */
package app.listener;

import app.common.ErrorInfo;

public interface InterstitialAdListener {

    void onInterstitialInitSuccess();


    void onInterstitialInitFailed(ErrorInfo errorInfo);




    void onInterstitialAdReady();


    void onInterstitialAdLoadFailed(ErrorInfo errorInfo);


    void onInterstitialAdStarted();


    void onInterstitialAdShowSucceeded();


    void onInterstitialAdShowFailed(ErrorInfo errorInfo);


    void onInterstitialAdClosed();

    void onInterstitialAdOpened();

    void onInterstitialAdClicked();



}
