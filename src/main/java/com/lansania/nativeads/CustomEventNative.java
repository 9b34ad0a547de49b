/*
 * Contract for a native ad network adapter: LansaNiaNative calls loadNativeAd for each request,
 * and the adapter answers through the listener with a loaded BaseNativeAd or an error code.
 */
package com.lansania.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Adapter of a native ad network.
 */
public abstract class CustomEventNative {
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
                                         Map<String, Object> localExtras, Map<String, String> serverExtras);
}
