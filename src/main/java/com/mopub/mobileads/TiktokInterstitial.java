/*
 * Loads and shows a full-screen video interstitial through the shared TTAdNative. loadInterstitial
 * validates the context and the codeid server extra, initializes the SDK on demand and requests
 * the ad. The load callback stores the ad and maps its show, click and close events onto the
 * listener before reporting the ad loaded. showInterstitial plays the stored ad on the Activity
 * captured during load, and onInvalidate drops it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.mobileads.CustomEventInterstitial;
import com.lansania.mobileads.LansaNiaErrorCode;

import java.util.Map;

public class TiktokInterstitial extends CustomEventInterstitial {

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
      // The handler is static, so each load replaces it for every instance. It is created before
      // the context check because sendMoPubInterstitialFailed posts through it.
      handler = new Handler(Looper.getMainLooper());

        if (!(context instanceof Activity)) {
            // Only this failure is posted to the main thread and logged; the failures below call
            // the listener directly on the calling thread.
            sendMoPubInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR,listener);
            return;
        }
        activity = (Activity) context;

        // A null or empty extras map fails before any codeid lookup; a codeid key present with a
        // null or empty value fails too.
        if (serverExtras == null || serverExtras.size() == 0) {
            Log.e("LManager","Tiktok--loadInterstitial--Error-1--null serverExtras");
            listener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        if (serverExtras.containsKey("codeid")){
            String codeid = serverExtras.get("codeid");
            if (codeid == null || codeid.length() == 0){
                Log.e("LManager","Tiktok--loadInterstitial--Error-0 codeid is null");
                listener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
                return;
            }
        }else {
            Log.e("LManager","Tiktok--loadInterstitial--Error-2--serverExtras not contain codeid");
            listener.onInterstitialFailed(LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        String codeId = serverExtras.get("codeid");

        // Falls back to initializing the SDK here, using the APP_ID currently stored by the
        // configuration class.
        if (TiktokAdapterConfiguration.ttAdNative == null){
            TiktokAdapterConfiguration.initSdk(context);
        }

        // Images up to 640x320 are accepted and deep links are allowed; orientation 1 is passed to
        // the SDK unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        //请求全屏视频广告
        TiktokAdapterConfiguration.ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LManager","TiktokInterstitial----onError："+code+" msg:"+message );
                // The SDK's code and message are folded into the error's message text before the
                // listener is told the load failed.
                LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                errorCode.modifyMessage("TikTokInterstitialLoadFail："+message+" errorCode："+code);
                listener.onInterstitialFailed(errorCode);
            }

            //广告物料缓存完毕的回调
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e("LManager","TiktokInterstitial----onFullScreenVideoAdLoad");
                // Storing the ad here is what lets showInterstitial play anything; until this
                // callback runs, show calls do nothing.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                       listener.onInterstitialShown();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                       listener.onInterstitialClicked();
                    }

                    @Override
                    public void onAdClose() {
                       listener.onInterstitialDismissed();
                    }

                    /**
                     * 广告视频播放完成
                     */
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // Loaded is reported once the ad is stored, so a show call made inside this
                // callback finds it.
                listener.onInterstitialLoaded();
            }
        });
    }

    @Override
    protected void showInterstitial() {
        if (mttFullVideoAd != null){
            // Uses the Activity from the most recent load; nothing happens if no ad has loaded or
            // the ad was invalidated.
            mttFullVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void onInvalidate() {
        mttFullVideoAd = null;
    }

    private void sendMoPubInterstitialFailed(final LansaNiaErrorCode errorCode,
                                             final CustomEventInterstitialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.LOAD_FAILED, errorCode.getIntCode(), errorCode);
                if (listener != null) {
                    listener.onInterstitialFailed(errorCode);
                }
            }
        });
    }

    private TTFullScreenVideoAd mttFullVideoAd;
    private Activity activity;

    private static Handler handler;

}
