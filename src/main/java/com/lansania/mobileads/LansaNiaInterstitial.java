/*
 * Wraps one interstitial ad unit around an inner LansaNiaView subclass and reuses that view's
 * AdViewController. Its loadCustomEvent builds the named adapter by reflection and bridges the
 * adapter's callbacks to this object's listener and, for SDK-held objects, to the game-wide
 * listener. The ready flag is set on load and cleared on failure, show or invalidate, and it gates
 * showInManager and hasInterstitial. Each dismiss calls loadInManager so the unit refills itself.
 * The static methods map a game entry to its ad unit id and look the instance up in
 * JDInterstitalManager.cacheMap.
 */
package com.lansania.mobileads;

import android.app.Activity;

import com.jlog.LManager;
import com.lansania.common.LansaNia;
import com.lansania.common.util.Reflection;

import java.util.HashMap;

/**
 * An interstitial ad unit: loads through the interstitial adapter the ad server names and shows
 * it once loaded; it loads again after each dismiss. The static part serves the game by game
 * entry.
 */
public class LansaNiaInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(LansaNiaInterstitial interstitial);

        void onInterstitialFailed(LansaNiaInterstitial interstitial, LansaNiaErrorCode errorCode);

        void onInterstitialShown(LansaNiaInterstitial interstitial);

        void onInterstitialClicked(LansaNiaInterstitial interstitial);

        void onInterstitialDismissed(LansaNiaInterstitial interstitial);
    }

    /**
     * The game's listener: gets every event of the interstitials the SDK itself holds.
     */
    public static InterstitialAdListener globalInterstitialListener;

    /**
     * The view whose controller loads the ad; an interstitial has no banner of its own.
     */
    class InterstitialView extends LansaNiaView {
        InterstitialView(Activity activity) {
            super(activity);
        }

        @Override
        void loadCustomEvent(final AdResponse response) {
            // Drops any previous adapter before building the new one, so a reload never leaves two
            // adapters feeding the same ready flag.
            invalidateAd();
            // Any exception while building the class named in the response is reported as
            // INTERNAL_ERROR through adFailed, and the load stops there.
            try {
                customEvent = Reflection.instantiateClassWithEmptyConstructor(response.getCustomEventClassName(), CustomEventInterstitial.class);
            } catch (Exception e) {
                LManager.elog("LansaNiaInterstitial---no interstitial adapter " + response.getCustomEventClassName());
                adFailed(LansaNiaErrorCode.INTERNAL_ERROR);
                return;
            }
            // The adapter gets the activity, a fresh empty local extras map and this response's
            // server extras; the listener captures response, so click and close logs refer to the
            // ad actually served.
            customEvent.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
                @Override
                public void onInterstitialLoaded() {
                    // Marks the unit showable before notifying listeners, so a listener that calls
                    // showInManager from inside onInterstitialLoaded succeeds.
                    ready = true;
                    LManager.LansaniaSuccLoadAd("interstitial", adUnitId, response);
                    if (listener != null) {
                        listener.onInterstitialLoaded(LansaNiaInterstitial.this);
                    }
                    // The game-wide listener hears loads (and failures) only for objects flagged
                    // by setInsideObject; shown, clicked and dismissed reach the per-object
                    // listener alone.
                    if (insideObject && globalInterstitialListener != null) {
                        globalInterstitialListener.onInterstitialLoaded(LansaNiaInterstitial.this);
                    }
                }

                @Override
                public void onInterstitialFailed(LansaNiaErrorCode errorCode) {
                    adFailed(errorCode);
                }

                @Override
                public void onInterstitialShown() {
                    if (listener != null) {
                        listener.onInterstitialShown(LansaNiaInterstitial.this);
                    }
                }

                @Override
                public void onInterstitialClicked() {
                    // Logged with the game entry current at click time, which
                    // setCurrentTryToShowGameEntry may have changed since construction.
                    LManager.LansaNiaClickAd("interstitial", adUnitId, currentTryToShowGameEntry, response);
                    if (listener != null) {
                        listener.onInterstitialClicked(LansaNiaInterstitial.this);
                    }
                }

                @Override
                public void onInterstitialDismissed() {
                    LManager.closePlayAd("interstitial", adUnitId, currentTryToShowGameEntry, response);
                    if (listener != null) {
                        listener.onInterstitialDismissed(LansaNiaInterstitial.this);
                    }
                    // Starts the next load right after dismissal; ready is already false from
                    // showInManager, so nothing can be shown until it completes.
                    loadInManager();
                }
            }, new HashMap<String, Object>(), response.getServerExtras());
        }

        @Override
        void adFailed(LansaNiaErrorCode errorCode) {
            // Both the reflection failure and the adapter's onInterstitialFailed end here;
            // clearing ready makes showInManager return false until a later load succeeds.
            ready = false;
            LManager.LansaniaFailLoadAd("interstitial", adUnitId, errorCode, 1);
            if (listener != null) {
                listener.onInterstitialFailed(LansaNiaInterstitial.this, errorCode);
            }
            if (insideObject && globalInterstitialListener != null) {
                globalInterstitialListener.onInterstitialFailed(LansaNiaInterstitial.this, errorCode);
            }
        }

        /**
         * Lets the old adapter release itself through onInvalidate and forgets it, leaving the
         * unit not ready.
         */
        private void invalidateAd() {
            if (customEvent != null) {
                customEvent.onInvalidate();
                customEvent = null;
            }
            ready = false;
        }
    }

    InterstitialView mInterstitialView;
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    /**
     * customEvent and ready are written by InterstitialView and read by showInManager and
     * hasInterstitial; ready is true only between a loaded callback and the next show, failure or
     * invalidate.
     */
    private CustomEventInterstitial customEvent;
    private boolean insideObject;
    private boolean ready;
    /**
     * Game entry attached to click and close logs; it starts as the entry LansaNia maps to this ad
     * unit id.
     */
    private String currentTryToShowGameEntry;

    public LansaNiaInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        // The constructor does not load anything; loadInManager must be called before
        // showInManager can return true.
        currentTryToShowGameEntry = LansaNia.getGameEntry(adUnitId);
        mInterstitialView = new InterstitialView(activity);
        mInterstitialView.setAdUnitId(adUnitId);
    }

    /**
     * An inside object is one the SDK holds for the game: its load events go to the game's listener too.
     */
    public void setInsideObject(boolean insideObject) {
        this.insideObject = insideObject;
    }

    public void setInterstitialAdListenerButNotCacheToMap(InterstitialAdListener listener) {
        // Only assigns the field; nothing here adds the object to JDInterstitalManager.cacheMap.
        this.listener = listener;
    }

    public void loadInManager() {
        mInterstitialView.loadAd();
    }

    /**
     * Shows the loaded ad; false when none is loaded.
     */
    public boolean showInManager() {
        // Returns false with no side effects when nothing is loaded or the adapter was
        // invalidated.
        if (!ready || customEvent == null) {
            return false;
        }
        // Clears ready before showing, so a second call during the show returns false instead of
        // showing the same ad twice.
        ready = false;
        customEvent.showInterstitial();
        return true;
    }

    public String getCurrentTryToShowGameEntry() {
        return currentTryToShowGameEntry;
    }

    public void setCurrentTryToShowGameEntry(String gameEntry) {
        currentTryToShowGameEntry = gameEntry;
    }

    public AdResponse getLastAdResponse() {
        // Reads the response stored by the view's controller, since this class keeps none of its
        // own.
        return mInterstitialView.mAdViewController.mAdResponse;
    }

    /**
     * Shows the interstitial of a game entry; when it has none loaded, the game's listener is told.
     */
    public static void ShowInterstitial(String gameEntry) {
        // Resolves the entry to its interstitial ad unit. If the manager cannot show it and an
        // instance is cached, the game listener gets NO_FILL; with no cached instance the failure
        // passes silently.
        String adUnitId = LansaNia.getAdUnitId(gameEntry, "interstitial");
        if (!JDInterstitalManager.showTargetAdunit(gameEntry, adUnitId)) {
            LansaNiaInterstitial interstitial = JDInterstitalManager.cacheMap.get(adUnitId);
            if (interstitial != null && globalInterstitialListener != null) {
                globalInterstitialListener.onInterstitialFailed(interstitial, LansaNiaErrorCode.NO_FILL);
            }
        }
    }

    public static boolean hasInterstitial(String gameEntry) {
        LansaNiaInterstitial interstitial = JDInterstitalManager.cacheMap.get(LansaNia.getAdUnitId(gameEntry, "interstitial"));
        // True only when an instance for the entry's unit is cached and its last load succeeded
        // with no show since.
        return interstitial != null && interstitial.ready;
    }

    public static void setGameInterstitialListener(InterstitialAdListener listener) {
        globalInterstitialListener = listener;
    }
}
