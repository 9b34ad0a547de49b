/*
 * Represents one native ad unit. makeRequest looks up the unit's ad response and builds the named
 * CustomEventNative by reflection; when the adapter loads, the result is wrapped in a NativeAd and
 * handed to the network listener. Each new instance registers itself in a static map by ad unit
 * id, replacing any earlier instance for that id, and hasNativeAd reads that map. Showing and
 * closing are passed to JDNativeManager.
 */
package com.lansania.nativeads;

import android.app.Activity;

import com.branelin.BranelinSDKNativeAdListener;
import com.jlog.LManager;
import com.lansania.common.LansaNia;
import com.lansania.common.util.Reflection;
import com.lansania.mobileads.AdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A native ad unit: loads through the native adapter the ad server names. The static part serves
 * the game by game entry.
 */
public class LansaNiaNative {
    public interface LansaNiaNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /**
     * The game's native listener.
     */
    public static BranelinSDKNativeAdListener gameNativeListener;
    /**
     * Holds the last instance built per ad unit id; no code in this class removes entries.
     */
    private static final Map<String, LansaNiaNative> natives = new HashMap<>();

    private final Activity activity;
    private final String adUnitId;
    private final LansaNiaNativeNetworkListener networkListener;
    private AdResponse adResponse;
    private NativeAd nativeAd;
    private String currentTryToShowGameEntry;

    public LansaNiaNative(Activity activity, String adUnitId, LansaNiaNativeNetworkListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.networkListener = listener;
        currentTryToShowGameEntry = LansaNia.getGameEntry(adUnitId);
        // Registered in the constructor, so hasNativeAd can see an instance before any request,
        // though it reports false until nativeAd is set.
        natives.put(adUnitId, this);
    }

    public void makeRequest() {
        final AdResponse response = LansaNia.getAdResponse(adUnitId);
        // A unit with no response fails at once as NETWORK_NO_FILL, without any adapter being
        // built.
        if (response == null) {
            networkListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            return;
        }
        CustomEventNative customEvent;
        try {
            customEvent = Reflection.instantiateClassWithEmptyConstructor(response.getCustomEventClassName(), CustomEventNative.class);
        } catch (Exception e) {
            LManager.elog("LansaNiaNative---no native adapter " + response.getCustomEventClassName());
            networkListener.onNativeFail(NativeErrorCode.NATIVE_ADAPTER_NOT_FOUND);
            return;
        }
        // Each request builds a fresh adapter; the captured response keeps the stored adResponse
        // matched to the ad that actually loaded.
        customEvent.loadNativeAd(activity, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd ad) {
                adResponse = response;
                nativeAd = new NativeAd(activity, ad, response);
                networkListener.onNativeLoad(nativeAd);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                // A failure leaves any earlier nativeAd and adResponse in place, so hasNativeAd
                // can stay true after a failed request.
                networkListener.onNativeFail(errorCode);
            }
        }, new HashMap<String, Object>(), response.getServerExtras());
    }

    public String getCurrentTryToShowGameEntry() {
        return currentTryToShowGameEntry;
    }

    public void setCurrentTryToShowGameEntry(String gameEntry) {
        currentTryToShowGameEntry = gameEntry;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public static boolean hasNativeAd(String gameEntry) {
        LansaNiaNative lansaNiaNative = natives.get(LansaNia.getAdUnitId(gameEntry, "native"));
        // True once any request for the entry's unit has loaded an ad.
        return lansaNiaNative != null && lansaNiaNative.nativeAd != null;
    }

    /**
     * type 0 shows it at the bottom, else at the top, y pixels from the edge.
     */
    public static void showNativeAdFixed(String gameEntry, int type, float y) {
        // Resolves the entry's native unit and leaves placement to JDNativeManager.
        JDNativeManager.showTargetAdUnit(gameEntry, LansaNia.getAdUnitId(gameEntry, "native"), type, y);
    }

    public static void closeNativeAd(String gameEntry) {
        JDNativeManager.closeTargetAdUnit(gameEntry, false);
    }

    public static void setGameNativeListener(BranelinSDKNativeAdListener listener) {
        gameNativeListener = listener;
    }
}
