/*
 * Wraps a BaseNativeAd together with the response it came from. The constructor links the base ad
 * back to this object and registers its view with an ImpressionTracker. The base ad's impression,
 * click and close notifications arrive through the package-private methods, which forward them to
 * the single event listener.
 */
package com.lansania.nativeads;

import android.content.Context;
import android.view.View;

import com.lansania.mobileads.AdResponse;

/**
 * A loaded native ad: tracks the impression of its view and reports impression, click and close.
 */
public class NativeAd {
    public interface LansaNiaNativeEventListener {
        void onImpression(View view);

        void onClick(View view);

        void onClose(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private final AdResponse adResponse;
    private final ImpressionTracker impressionTracker;
    private LansaNiaNativeEventListener eventListener;

    NativeAd(Context context, BaseNativeAd baseNativeAd, AdResponse adResponse) {
        this.baseNativeAd = baseNativeAd;
        this.adResponse = adResponse;
        // The back link lets BaseNativeAd's notify methods and recordImpression reach this object;
        // events raised before it is set are dropped there.
        baseNativeAd.nativeAd = this;
        impressionTracker = new ImpressionTracker(context);
        // An ad that has no view at construction is never tracked for impressions.
        if (baseNativeAd.getNativeAdView() != null) {
            impressionTracker.addView(baseNativeAd.getNativeAdView(), baseNativeAd);
        }
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public void setLansaNiaNativeEventListener(LansaNiaNativeEventListener listener) {
        eventListener = listener;
    }

    void impressed(View view) {
        // Events with no listener set are dropped, not queued, so set the listener before the view
        // can be seen or clicked.
        if (eventListener != null) {
            eventListener.onImpression(view);
        }
    }

    void clicked() {
        if (eventListener != null) {
            eventListener.onClick(baseNativeAd.getNativeAdView());
        }
    }

    void closed() {
        if (eventListener != null) {
            eventListener.onClose(baseNativeAd.getNativeAdView());
        }
    }
}
