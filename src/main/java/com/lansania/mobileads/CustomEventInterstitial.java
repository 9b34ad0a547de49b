/*
 * Declares what an interstitial network adapter must provide. LansaNiaInterstitial calls
 * loadInterstitial with a listener, and the adapter reports back through the five callbacks. The
 * unit then calls showInterstitial once the ad has loaded, and onInvalidate before it drops the
 * adapter.
 */
package com.lansania.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * Adapter of an interstitial network.
 */
public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(LansaNiaErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                             Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
