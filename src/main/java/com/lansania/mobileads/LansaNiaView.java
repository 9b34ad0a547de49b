/*
 * Hosts a banner ad. loadAd only delegates to the AdViewController, while loadCustomEvent takes an
 * ad response, builds the named CustomEventBanner by reflection, and its listener swaps the loaded
 * view into this layout and relays events to the BannerAdListener. Callbacks from an adapter that
 * has since been replaced are dropped by comparing it with the current one. LansaNiaInterstitial
 * subclasses this view and overrides loadCustomEvent and adFailed to reuse the controller without
 * showing a banner.
 */
package com.lansania.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jlog.LManager;
import com.lansania.common.util.Reflection;

import java.util.HashMap;

/**
 * A banner: loads the ad unit through the banner adapter the ad server names and shows the
 * adapter's view inside itself.
 */
public class LansaNiaView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(LansaNiaView banner);

        void onBannerFailed(LansaNiaView banner, LansaNiaErrorCode errorCode);

        void onBannerClicked(LansaNiaView banner);

        void onBannerExpanded(LansaNiaView banner);

        void onBannerCollapsed(LansaNiaView banner);
    }

    /**
     * Package-visible so LansaNiaInterstitial can read the response stored on it.
     */
    AdViewController mAdViewController;
    private BannerAdListener bannerAdListener;
    private String adUnitId;
    private CustomEventBanner customEventBanner;

    public LansaNiaView(Context context) {
        super(context);
        mAdViewController = new AdViewController(this);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        mAdViewController.loadAd();
    }

    void loadCustomEvent(AdResponse response) {
        invalidateCustomEvent();
        try {
            customEventBanner = Reflection.instantiateClassWithEmptyConstructor(response.getCustomEventClassName(), CustomEventBanner.class);
        } catch (Exception e) {
            LManager.elog("LansaNiaView---no banner adapter " + response.getCustomEventClassName());
            adFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }
        // The final local lets each callback check that its adapter is still current; after
        // invalidateCustomEvent or a newer load, this adapter's callbacks are ignored.
        final CustomEventBanner banner = customEventBanner;
        banner.loadBanner(getContext(), new CustomEventBanner.CustomEventBannerListener() {
            @Override
            public void onBannerLoaded(View bannerView) {
                if (banner != customEventBanner) {
                    return;
                }
                // Removes any earlier banner view, so the layout holds a single ad view at full
                // width and wrapped height.
                removeAllViews();
                addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerLoaded(LansaNiaView.this);
                }
            }

            @Override
            public void onBannerFailed(LansaNiaErrorCode errorCode) {
                if (banner == customEventBanner) {
                    adFailed(errorCode);
                }
            }

            @Override
            public void onBannerClicked() {
                if (banner == customEventBanner && bannerAdListener != null) {
                    bannerAdListener.onBannerClicked(LansaNiaView.this);
                }
            }
        }, new HashMap<String, Object>(), response.getServerExtras());
    }

    /**
     * Package-private and overridden by the interstitial view, which is why both the reflection
     * failure and the adapter failure go through this method.
     */
    void adFailed(LansaNiaErrorCode errorCode) {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerFailed(this, errorCode);
        }
    }

    private void invalidateCustomEvent() {
        if (customEventBanner != null) {
            customEventBanner.onInvalidate();
            customEventBanner = null;
        }
    }

    public void destroy() {
        // Invalidating first nulls the current adapter, so its late callbacks fail the
        // current-adapter check before the layout is emptied.
        invalidateCustomEvent();
        removeAllViews();
    }
}
