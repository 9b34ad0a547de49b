package com.lansania.nativeads;

import android.view.View;

/**
 * A native ad as its adapter loaded it: its view, which counts as seen after half of it was visible
 * for a second; the adapter reports clicks and closes.
 */
public abstract class BaseNativeAd implements ImpressionInterface {
    private boolean impressionRecorded;
    NativeAd nativeAd;

    public abstract View getNativeAdView();

    protected void notifyAdClicked() {
        if (nativeAd != null) {
            nativeAd.clicked();
        }
    }

    protected void notifyAdClosed() {
        if (nativeAd != null) {
            nativeAd.closed();
        }
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        return 50;
    }

    @Override
    public Integer getImpressionMinVisiblePx() {
        return null;
    }

    @Override
    public int getImpressionMinTimeViewed() {
        return 1000;
    }

    @Override
    public void recordImpression(View view) {
        if (nativeAd != null) {
            nativeAd.impressed(view);
        }
    }

    @Override
    public boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    @Override
    public void setImpressionRecorded() {
        impressionRecorded = true;
    }
}
