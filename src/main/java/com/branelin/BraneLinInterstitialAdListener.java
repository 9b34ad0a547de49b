package com.branelin;

import com.base.IPublic;

/**
 * Interstitial events for the game, by the game's ad id; info is the ad's JSON info.
 */
public interface BraneLinInterstitialAdListener extends IPublic {
    void onInterstitialLoaded(String adid, String info);

    void onInterstitialFailed(String adid, int code, String msg);

    void onInterstitialShown(String adid, String info);

    void onInterstitialClicked(String adid, String info);

    void onInterstitialDismissed(String adid, String info);
}
