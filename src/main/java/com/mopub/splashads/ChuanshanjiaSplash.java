/*
 * Loads a Tiktok splash ad for the slot id in the config and passes its view to the splash
 * listener. Each load uses its own ad-native object from the SDK's ad manager. Load errors and the
 * load timeout become onSplashFailed. After loading, show and click events are forwarded, and both
 * a skip and the countdown ending are reported as a dismissal.
 */
package com.mopub.splashads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.lansania.splashads.CustomEventSplash;

import java.util.Map;

/**
 * Splash backed by the Tiktok splash ad. JDSplashManager has initialized the SDK through
 * TiktokAdapterConfiguration before the load; a skip or the end of the countdown dismisses it.
 */
public class ChuanshanjiaSplash extends CustomEventSplash {

    @Override
    public void loadSplash(Context context, Map<String, String> config, final CustomEventSplashListener listener) {
        // The "codeid" is read without a check, and the accepted image size is 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.get("codeid"))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // 3000 is passed as the SDK's load timeout; running past it ends in onTimeout below.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LManager","ChuanshanjiaSplash----onError："+code+" msg:"+message );
                listener.onSplashFailed(code, message);
            }

            @Override
            public void onTimeout() {
                Log.e("LManager","ChuanshanjiaSplash----onTimeout");
                // A timeout has no Tiktok code, so it is reported with UNSPECIFIED's integer code
                // and the message "timeout".
                listener.onSplashFailed(LansaNiaErrorCode.UNSPECIFIED.getIntCode(), "timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("LManager","ChuanshanjiaSplash----onSplashAdLoad");
                // The interaction listener is attached before the view is handed over, so that the
                // first show event is not missed.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onSplashClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onSplashShow();
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip and onAdTimeOver both end in the same dismissal, so the listener
                        // cannot tell them apart.
                        listener.onSplashDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onSplashDismissed();
                    }
                });
                // The view is handed over at once; showing it is left to the listener.
                listener.onSplashLoaded(ad.getSplashView());
            }
        }, 3000);
    }
}
