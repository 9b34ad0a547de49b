/*
 * Loads a Tiktok express banner for the slot id in the server extras and reports it through the
 * banner listener. The load is a two-stage callback chain. The SDK first delivers the ad object,
 * then render() produces the view, and only then is the banner reported as loaded. A load or
 * render failure becomes onBannerFailed with the Tiktok code and message.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansania.mobileads.CustomEventBanner;
import com.lansania.mobileads.LansaNiaErrorCode;

import java.util.List;
import java.util.Map;

/**
 * Banner backed by the Tiktok express banner ad; the view it renders is the banner.
 */
public class TiktokBanner extends CustomEventBanner {

    @Override
    protected void loadBanner(Context context, final CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        String codeId = serverExtras.get("codeid");
        // A missing or empty "codeid" fails at once with INTERNAL_ERROR, and no request is sent.
        if (codeId == null || codeId.length() == 0) {
            Log.e("LManager","Tiktok--loadBanner--Error--serverExtras not contain codeid");
            listener.onBannerFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        // Initializes the shared Tiktok SDK lazily, so a banner can load even if no other adapter
        // has done so.
        if (TiktokAdapterConfiguration.ttAdNative == null){
            TiktokAdapterConfiguration.initSdk(context);
        }

        // Asks for exactly one ad, sized 320 by 50, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .build();

        TiktokAdapterConfiguration.ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LManager","TiktokBanner----onError："+code+" msg:"+message );
                LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                // The failure message carries both the Tiktok message and its numeric code, for
                // example "TikTokBannerLoadFail：no fill errorCode：20001".
                errorCode.modifyMessage("TikTokBannerLoadFail："+message+" errorCode："+code);
                listener.onBannerFailed(errorCode);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("LManager","TiktokBanner----onNativeExpressAdLoad");
                // Only the first ad is used, since the slot asks for one.
                mttBannerAd = ads.get(0);
                // The interaction listener is set before render(), so that the render result and
                // later clicks are caught.
                mttBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onBannerClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("LManager","TiktokBanner----onRenderFail："+code+" msg:"+msg );
                        LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                        errorCode.modifyMessage("TikTokBannerRenderFail："+msg+" errorCode："+code);
                        listener.onBannerFailed(errorCode);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Success is reported with the rendered view, which is the banner itself.
                        listener.onBannerLoaded(view);
                    }
                });
                // Triggers onRenderSuccess or onRenderFail above, and only then is the load
                // outcome reported.
                mttBannerAd.render();
            }
        });
    }

    @Override
    protected void onInvalidate() {
        // Drops the held ad so it is no longer referenced after invalidation.
        mttBannerAd = null;
    }

    /**
     * Set in onNativeExpressAdLoad and cleared in onInvalidate.
     */
    private TTNativeExpressAd mttBannerAd;

}
