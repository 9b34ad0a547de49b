/*
 * Callbacks for banner events: the load result, a click, leaving the app, and a full screen being
 * presented or dismissed.
 */
package app.listener;

import app.common.ErrorInfo;

public interface BannerAdListener {
    void onBannerAdClicked();
    void onBannerAdLeftApplication();
    void onBannerAdLoadFailed(ErrorInfo error);
    void onBannerAdLoaded();
    void onBannerAdScreenDismissed();
    void onBannerAdScreenPresented();
}
