/*
 * An adapter loads a banner from the context, listener and extras, then reports back through the
 * listener's loaded, failed and clicked calls; onInvalidate is its teardown hook.
 */
package com.lansania.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Adapter of a banner network.
 */
public abstract class CustomEventBanner {
    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(LansaNiaErrorCode errorCode);

        void onBannerClicked();
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();
}
