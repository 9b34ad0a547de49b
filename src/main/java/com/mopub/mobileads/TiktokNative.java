/*
 * Loads one Tiktok express feed ad for the server's slot id and turns it into a BaseNativeAd.
 * After the SDK returns the ad, TiktokNativeAd attaches its listeners and renders the ad. The
 * native listener learns of success only when rendering succeeds, and it receives the ad object
 * itself. Every failure path reports NativeErrorCode.UNSPECIFIED. After loading, clicks and a
 * dislike choice are passed on as click and close notifications.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansania.nativeads.BaseNativeAd;
import com.lansania.nativeads.CustomEventNative;
import com.lansania.nativeads.NativeErrorCode;

import java.util.List;
import java.util.Map;

/**
 * Native ad backed by the Tiktok express feed ad; its dislike closes the ad.
 */
public class TiktokNative extends CustomEventNative {

    @Override
    protected void loadNativeAd(final Context context, final CustomEventNativeListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // The "codeid" server extra is the Tiktok slot id; without it the load fails before any
        // request.
        String codeId = serverExtras.get("codeid");
        if (codeId == null || codeId.length() == 0) {
            Log.e("LManager","Tiktok--loadNativeAd--Error--serverExtras not contain codeid");
            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            return;
        }

        // Initializes the shared SDK on first use, as the banner adapter does.
        if (TiktokAdapterConfiguration.ttAdNative == null){
            TiktokAdapterConfiguration.initSdk(context);
        }

        // Asks for a single ad with an accepted width of 300 and a height of 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .build();

        TiktokAdapterConfiguration.ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LManager","TiktokNative----onError："+code+" msg:"+message );
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("LManager","TiktokNative----onNativeExpressAdLoad");
                // The context must be an Activity, because the dislike callback needs one. The new
                // object is kept alive by the listeners it registers, not by any field.
                new TiktokNativeAd((Activity) context, ads.get(0), listener);
            }
        });
    }

    /**
     * The rendered express ad: reported loaded with its view, then its clicks and dislike.
     */
    private static class TiktokNativeAd extends BaseNativeAd {
        /**
         * Null until rendering succeeds; it is set before the listener hears of the load.
         */
        private View adView;

        /**
         * Sets up the click, render and dislike handling, then starts rendering. Rendering
         * succeeds or fails through the listener, not through this constructor.
         */
        TiktokNativeAd(Activity activity, TTNativeExpressAd ad, final CustomEventNativeListener listener) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    notifyAdClicked();
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.e("LManager","TiktokNative----onRenderFail："+code+" msg:"+msg );
                    // A render failure reaches the listener as a load failure, even though the ad
                    // itself arrived.
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Stored before the load is reported, so getNativeAdView() already returns the
                    // view when onNativeAdLoaded runs.
                    adView = view;
                    listener.onNativeAdLoaded(TiktokNativeAd.this);
                }
            });
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Choosing any dislike reason closes the ad; cancelling the dialog does
                    // nothing.
                    notifyAdClosed();
                }

                @Override
                public void onCancel() {
                }
            });
            ad.render();
        }

        @Override
        public View getNativeAdView() {
            return adView;
        }
    }
}
