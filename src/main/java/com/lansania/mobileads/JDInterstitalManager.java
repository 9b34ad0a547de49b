/*
 * Caches one interstitial per ad unit and routes its callbacks to listeners chosen by the game
 * entry the caller is showing for. LoadInterstitial creates or reuses the instance, attaches the
 * shared defaultAdListener and starts a load; showTargetAdunit stamps the game entry on that
 * instance and shows it, returning false when nothing is cached for the id. CacheListenerToMap
 * registers the per-entry listener that defaultAdListener looks up on show, click and dismiss, so
 * it must be called before the show for that entry. The bid map and list are static state that
 * other code reaches through the getters.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.util.Log;

import com.lansania.common.util.ReflectionTarget;
import com.jlog.AdTracker;
import com.jlog.JDBidderNetworkInfo;
import com.jlog.LManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one LansaNiaInterstitial per ad unit id in cacheMap. Show, click and dismiss events go to
 * the global listener and to the listener cached for the current game entry.
 */
public class JDInterstitalManager {

    /**
     * Keyed by ad unit id; an entry is removed when an interstitial for that id is shown. Shared
     * by reference through getBidLoadedWaterfallMap.
     */
    private static Map<String, JDBidderNetworkInfo> bidLoadedWaterfall = new HashMap<>();
    /**
     * Returned by reference from getBidLossList; nothing in this class adds to it.
     */
    private static List<LansaNiaInterstitial> bidLossList = new ArrayList<>();
    /**
     * One instance is shared by every cached interstitial, so each callback finds its target
     * through the interstitial's current game entry, not through state of its own.
     */
    private static LansaNiaInterstitial.InterstitialAdListener defaultAdListener = new LansaNiaInterstitial.InterstitialAdListener() {
        // Load results are not forwarded from this listener.
        @Override
        public void onInterstitialLoaded(LansaNiaInterstitial interstitial) {}
        @Override
        public void onInterstitialFailed(LansaNiaInterstitial interstitial, LansaNiaErrorCode errorCode) {}

        @Override
        public void onInterstitialShown(LansaNiaInterstitial interstitial) {
            // The waterfall entry is dropped under the ad unit id of the shown response, before
            // any listener runs.
            bidLoadedWaterfall.remove(interstitial.getLastAdResponse().getAdUnitId());
            String gameEntry = interstitial.getCurrentTryToShowGameEntry();
            // A non-empty entry means showTargetAdunit stamped this interstitial; the global
            // listener hears the event first, then the entry's listener if one was cached.
            if(gameEntry!=null && gameEntry.length()>0){
                if(LansaNiaInterstitial.globalInterstitialListener!=null){
                    LansaNiaInterstitial.globalInterstitialListener.onInterstitialShown(interstitial);
                }
                if(cacheListenerMap.containsKey(gameEntry)){
                    LansaNiaInterstitial.InterstitialAdListener adListener = cacheListenerMap.get(gameEntry);
                    adListener.onInterstitialShown(interstitial);
                }
            }else{
                // Without an entry only the global listener is told, and the missing entry is
                // logged.
                if(LansaNiaInterstitial.globalInterstitialListener!=null){
                    LansaNiaInterstitial.globalInterstitialListener.onInterstitialShown(interstitial);
                }
                LManager.elog("can't not fing onInterstitialShown null");
            }
        }

        @Override
        public void onInterstitialClicked(LansaNiaInterstitial interstitial) {
            // Routing follows the same order as onInterstitialShown.
            String gameEntry = interstitial.getCurrentTryToShowGameEntry();
            if(gameEntry!=null && gameEntry.length()>0){
                if(LansaNiaInterstitial.globalInterstitialListener!=null){
                    LansaNiaInterstitial.globalInterstitialListener.onInterstitialClicked(interstitial);
                }
                if(cacheListenerMap.containsKey(gameEntry)){
                    LansaNiaInterstitial.InterstitialAdListener adListener = cacheListenerMap.get(gameEntry);
                    adListener.onInterstitialClicked(interstitial);
                }
            }else{
                if(LansaNiaInterstitial.globalInterstitialListener!=null){
                    LansaNiaInterstitial.globalInterstitialListener.onInterstitialClicked(interstitial);
                }
                LManager.elog("can't not fing onInterstitialClicked null");
            }
        }

        @Override
        public void onInterstitialDismissed(LansaNiaInterstitial interstitial) {
            // With recording enabled, the dismiss time is stored and the show is recorded once
            // with no network tag.
            if (AdTracker.recordEnabled) {
                AdTracker.lastDismissTime = System.currentTimeMillis();
                AdTracker.recordAdShown("ins", null); }
            // A further record carries the network type from the ad response when the view's
            // controller has one; with recording enabled and a response, both records are made.
            AdViewController adViewController = interstitial.mInterstitialView.mAdViewController;
            if (adViewController != null && adViewController.mAdResponse != null) {
                String tag = adViewController.mAdResponse.getNetworkType();
                Log.d("LManager","JDInterstitialManager---插屏结束:" +tag+"次数加1");
                AdTracker.recordAdShown("ins", tag);
            }
            // Listeners are told after the tracking above, in the same order as for shown and
            // clicked.
            String gameEntry = interstitial.getCurrentTryToShowGameEntry();
            if(gameEntry!=null && gameEntry.length()>0){
                if(LansaNiaInterstitial.globalInterstitialListener!=null){
                    LansaNiaInterstitial.globalInterstitialListener.onInterstitialDismissed(interstitial);
                }
                if(cacheListenerMap.containsKey(gameEntry)){
                    LansaNiaInterstitial.InterstitialAdListener adListener = cacheListenerMap.get(gameEntry);
                    adListener.onInterstitialDismissed(interstitial);
                }
            }else{
                if(LansaNiaInterstitial.globalInterstitialListener!=null){
                    LansaNiaInterstitial.globalInterstitialListener.onInterstitialDismissed(interstitial);
                }
                LManager.elog("can't not fing onInterstitialDismissed null");
            }
        }
    };



    /**
     * Ad unit id to its interstitial; entries are added by LoadInterstitial and never removed
     * here, so one instance serves every later load and show of that id.
     */
    public static HashMap<String, LansaNiaInterstitial> cacheMap = new HashMap<>();
    /**
     * Game entry to listener; registering again for the same entry replaces the earlier listener.
     */
    public static HashMap<String, LansaNiaInterstitial.InterstitialAdListener> cacheListenerMap = new HashMap<>();



    /**
     * Example: the first call for id A creates an interstitial with the given activity; a later
     * call for A, even with another activity, reuses that instance and only loads it again.
     */
    @ReflectionTarget
    public static void LoadInterstitial(String adUnitId, Activity activity) {
        if(cacheMap==null){
            cacheMap = new HashMap<>();
        }
        LansaNiaInterstitial mInterstitial = null;
        if(cacheMap.containsKey(adUnitId)){
            mInterstitial = cacheMap.get(adUnitId);
        }else{
            mInterstitial = new LansaNiaInterstitial(activity,adUnitId);
            mInterstitial.setInsideObject(true);
            cacheMap.put(adUnitId,mInterstitial);
        }
        // The default listener is set on every call, so routing through cacheListenerMap also
        // holds for a reused instance.
        mInterstitial.setInterstitialAdListenerButNotCacheToMap(defaultAdListener);
        mInterstitial.loadInManager();
    }

    public static boolean showTargetAdunit(String gameEntry ,String adunitId) {
        // Returns false without showing for a null or empty id or an id LoadInterstitial has not
        // cached; otherwise it returns whatever showInManager returns.
        LManager.elog("showTargetAdunit:gameEntry:"+gameEntry+"--adunitID:"+adunitId);
        if(adunitId==null || adunitId.length()==0){
            return false;
        }else if(cacheMap==null){
            LManager.elog("showTargetAdunit:gameEntry:"+gameEntry+"--adunitID:"+adunitId+"--cacheMap is null return");
            return false;
        }else if(!cacheMap.containsKey(adunitId)){
            LManager.elog("showTargetAdunit:gameEntry:"+gameEntry+"--adunitID:"+adunitId+"--cacheMap not contain adunitId:"+adunitId);
            return false;
        }else{
            LansaNiaInterstitial interstitial = cacheMap.get(adunitId);
            if(interstitial==null){
                LManager.elog("showTargetAdunit:gameEntry:"+gameEntry+"--adunitID:"+adunitId+"--cacheMap not contain LansaNiaInterstitial adunitId:"+adunitId);
                return false;
            }else{
                // The entry is set before showing because the shown, clicked and dismissed
                // callbacks read it to find the entry's listener.
                interstitial.setCurrentTryToShowGameEntry(gameEntry);
                return interstitial.showInManager();
            }
        }
    }




    /**
     * Returns the live list, not a copy, so callers and this class share one instance.
     */
    public static List<LansaNiaInterstitial> getBidLossList(){
        return bidLossList;
    }

    /**
     * Live map as well; removals made when an ad is shown are visible to callers.
     */
    public static Map<String, JDBidderNetworkInfo> getBidLoadedWaterfallMap(){
        return bidLoadedWaterfall;
    }


    /**
     * Ignores a null listener or a null or empty entry, leaving any listener already cached for
     * that entry in place.
     */
    public static void CacheListenerToMap(String gameEntry, LansaNiaInterstitial.InterstitialAdListener listener){
        if(cacheListenerMap==null){
            cacheListenerMap = new HashMap<>();
        }
        if(listener==null || gameEntry==null || gameEntry.length()==0){
            return;
        }
        cacheListenerMap.put(gameEntry,listener);
    }

}
