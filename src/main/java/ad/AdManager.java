/*
 * Serves ads into Android views: static state holds the native and banner id lists, per-key
 * configs, the unit factory and the event and view listeners, while each instance maps its Views
 * to AdViewHolders. A caller on the main thread gets the shared request from newRequest, sets
 * options on it and calls show, which reaches showView; that takes a unit from AdCacheManager,
 * loads it or reuses its result, binds it and starts impression tracking. removeView, remove and
 * recycle undo this through unbindHolder, and onResume replays showView for every held view.
 * setAdFactory and init must run before any view is shown, since units are built from that state.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import config.AdConfig;
import config.AdLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdManager {
    /**
     * Per-key AdConfig maps read by the MultiAd constructor; a key found here overrides the global
     * native or banner id list.
     */
    public static Map<String, AdConfig> nativeConfigs;
    public static Map<String, AdConfig> bannerConfigs;
    private static EventListener eventListener;
    /**
     * AdUnit.notifyLoaded sets this to false whenever a unit reports ready.
     */
    public static boolean preloadEnabled = true;
    /**
     * Used by showView and MultiAd.load with no null check, so it must be set before the first
     * view is shown.
     */
    public static AdFactory adFactory;

    /**
     * True only when the cached unit at index 0 has ended its load with success: a unit that
     * failed is loaded but not finished, so it gives false.
     */
    public static boolean isAdReady(String key) {
        AdCacheManager cache = AdCacheManager.getInstance();
        if (cache != null) {
            AdUnit ad = cache.getCachedAd(key, 0);
            if (ad == null) {
                return false;
            } else if (!ad.isLoaded()) {
                return false;
            } else if (ad.isFinished()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Works on index 0, the slot that isAdReady and preload also use.
     */
    public static void removeAd(String key) {
        removeAdAt(key, 0);
    }

    /**
     * The cached unit is dropped only once it has been shown; an unshown or missing unit is left
     * alone.
     */
    public static void removeAdAt(String key, int index) {
        AdCacheManager cache = AdCacheManager.getInstance();
        if (cache != null) {
            AdUnit ad = cache.getCachedAd(key, index);
            if (ad != null && ad.isShown()) {
                cache.removeAd(key, index);
            }
        }
    }

    public static void onLowMemory() {
        AdCacheManager cache = AdCacheManager.getInstance();
        if (cache != null) {
            cache.onLowMemory();
        }
    }

    public static void onTrimMemory(int level) {
        AdCacheManager cache = AdCacheManager.getInstance();
        if (cache != null) {
            cache.onTrimMemory(level);
        }
    }

    /**
     * Same as the three-argument form but with no listener, so a unit that is already loaded gets
     * no callback.
     */
    public static void preload(String key, AdRequest request) {
        preload(key, request, null);
    }

    /**
     * Works on index 0. A unit that has not finished loading, including one still loading, is
     * started afresh with load.
     */
    public static void preload(String key, AdRequest request, AdListener listener) {
        AdCacheManager cache = AdCacheManager.getInstance();
        if (cache != null) {
            AdUnit ad = cache.obtainAd(key, 0, request);
            if (!ad.isLoaded()) {
                ad.load(listener);
            } else if (listener != null) {
                if (ad.isFinished()) {
                    listener.onSubAdLoaded(ad);
                } else {
                    listener.onSubAdError(ad, AdUnit.PRELOAD_ERROR_CODE, "PRELOAD ERROR");
                }
            }
        }
    }

    /**
     * Native and banner ids come from separate arrays and fallback is off for both; the lists are
     * set before AdCacheManager.init.
     */
    public static void init(Context context, int[] nativeIds, int[] bannerIds) {
        setNativeIds(nativeIds, false);
        setBannerIds(bannerIds, false);
        AdCacheManager.init(context);
    }

    /**
     * One id list and fallback flag serve both native and banner requests.
     */
    public static void init(Context context, int[] adIds, boolean useFallback) {
        setNativeIds(adIds, useFallback);
        setBannerIds(adIds, useFallback);
        AdCacheManager.init(context);
    }

    public static void setAdFactory(AdFactory factory) {
        adFactory = factory;
    }

    public static void setNativeConfigs(Map<String, AdConfig> configs) {
        nativeConfigs = configs;
        AdLog.saveConfigs("native", configs);
    }

    public static int[] nativeIds;
    public static boolean nativeFallback;

    /**
     * A null array returns early and leaves the previous ids and fallback flag in place; the same
     * holds for setBannerIds.
     */
    public static void setNativeIds(int[] nativeIds, boolean nativeFallback) {
        if (nativeIds == null) {
            return;
        }
        AdManager.nativeIds = nativeIds;
        AdManager.nativeFallback = nativeFallback;
        AdLog.saveIds("native", nativeIds, nativeFallback);
    }

    public static void setBannerConfigs(Map<String, AdConfig> configs) {
        bannerConfigs = configs;
        AdLog.saveConfigs("banner", configs);
    }

    public static int[] bannerIds;
    public static boolean bannerFallback;

    public static void setBannerIds(int[] bannerIds, boolean bannerFallback) {
        if (bannerIds == null) {
            return;
        }
        AdManager.bannerIds = bannerIds;
        AdManager.bannerFallback = bannerFallback;
        AdLog.saveIds("banner", bannerIds, bannerFallback);
    }

    public static boolean nativeReady;
    public static Map<String, String> nativeNames;
    public static Map<String, String> bannerNames;

    /**
     * One holder per View, found through the View's equals and hashCode.
     */
    private final Map<View, AdViewHolder> holders = new HashMap<>();
    /**
     * A single request is shared by every newRequest call on this instance, so only one request
     * can be built at a time.
     */
    private final AdRequest request = new AdRequest();
    private static ViewListener viewListener;

    public static void setViewListener(ViewListener viewListener) {
        AdManager.viewListener = viewListener;
    }


    public AdManager() {
        request.manager = this;
    }

    /**
     * getInstance can return null, as the static methods check, so getCache retries the lookup on
     * each call until it gets a manager.
     */
    private AdCacheManager cache = AdCacheManager.getInstance();

    private AdCacheManager getCache() {
        if (cache == null) {
            cache = AdCacheManager.getInstance();
        }
        return cache;
    }

    private ViewListener viewCallback;


    public interface EventListener {
        void onEventValue(Context context, String eventName, Map<String, String> params, int value);

        void onEvent(Context context, String eventName);

        void onEvent(Context context, String eventName, String eventLabel);
    }


    public static void setEventListener(EventListener eventListener) {
        AdManager.eventListener = eventListener;
    }

    public static void onEventValue(Context context, String eventName, Map<String, String> params, int value) {
        if (eventListener != null) {
            eventListener.onEventValue(context, eventName, params, value);
        }
    }

    public static void onEvent(Context context, String eventName) {
        if (eventListener != null) {
            eventListener.onEvent(context, eventName);
        }
    }

    public static void onEvent(Context context, String eventName, String eventLabel) {
        if (eventListener != null) {
            eventListener.onEvent(context, eventName, eventLabel);
        }
    }

    public void setViewCallback(ViewListener viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * Throws IllegalAccessError on any thread other than the main one. Because the shared request
     * is reset each time, options set for an earlier request are lost.
     */
    public AdRequest newRequest(String key, boolean isNativeAd) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalAccessError("only use in UI thread!");
        }

        // reset leaves activity as it was; the native flag is set on the next lines.
        request.reset();
        request.setKey(key);
        request.setNativeRequest(isNativeAd);
        return request;
    }

    /**
     * The request's options are read first because request may be the holder itself, as when
     * onResume replays a holder, and the holder is then overwritten by copyFrom.
     */
    public void showView(View view, AdRequest request) {
        String key = request.getKey();
        int index = request.getIndex();
        long expireTime = request.getExpireTime();
        boolean autoBind = request.isAutoBind();
        boolean expirable = request.isExpirable();
        boolean reload = request.isReload();
        boolean cacheable = request.isFastLoad();
        boolean preferFill = request.isSkippable();
        int adChoicesPlacement = request.getAdChoicesPlacement();
        boolean allowImage = request.isImageAllowed();
        boolean isNativeAd = request.isNativeRequest();
        Activity activity = request.getActivity();

        AdViewHolder holder = holders.get(view);
        // A holder is reused only for the same view, key and index; otherwise the old one is
        // unbound as in removeView and a new one made.
        if (holder == null || !TextUtils.equals(holder.getKey(), key) || (holder.getIndex() != index)) {
            if (holder != null) {
                unbindHolder(holder);
            }
            holder = adFactory.createHolder(this, view, request.isNativeRequest());
        }

        // AdViewHolder is an AdRequest, so the options are copied into it. copyFrom does not copy
        // autoBind, the AdChoices placement or the activity.
        holder.copyFrom(request);
        holder.ad = null;

        // Every option is pushed onto the cached unit each time, so a reused unit follows the
        // latest request.
        AdUnit adUnit = getCache().obtainAd(key, index, request);
        adUnit.setExpireTime(expireTime);
        adUnit.setExpirable(expirable);
        adUnit.setAutoReload(reload);
        adUnit.setCacheable(cacheable);
        adUnit.setPreferFill(preferFill);
        adUnit.setAdChoicesPlacement(adChoicesPlacement);
        adUnit.setAllowImage(allowImage);
        adUnit.setNativeAd(isNativeAd);
        adUnit.setActivity(activity);

        holder.ad = adUnit;
        // A unit that is still loading or has succeeded keeps its result and only gets this holder
        // as its listener. A unit never loaded, or one that failed, is loaded again with the
        // holder as listener.
        if (adUnit.isLoading() || adUnit.isFinished()) {
            adUnit.setListener(holder);
        } else {
            adUnit.load(holder);
        }
        // Binding happens even when the load has not ended, so onBind must cope with a unit that
        // is not ready.
        if (autoBind) {
            adUnit.onBind(holder);
        }

        holders.put(view, holder);
        //开始对广告进行计费
        ImpressionTracker tracker = ImpressionTracker.getInstance();
        tracker.startTracking(holder);
    }

    public void removeView(View view) {
        AdViewHolder holder = holders.remove(view);
        unbindHolder(holder);
    }

    /**
     * Removes the ad bound with key
     */
    public boolean remove(String key) {
        // Only the first holder whose unit has the key is removed. Returning right away matters
        // because removeView changes holders while this iterator is open.
        Iterator<Map.Entry<View, AdViewHolder>> it = holders.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, AdViewHolder> entry = it.next();
            AdViewHolder holder = entry.getValue();
            if (holder.ad != null && TextUtils.equals(holder.ad.getKey(), key)) {
                removeView(holder.view);
                getCache().removeAd(key, holder.getIndex());
                return true;
            }
        }
        return false;
    }

    public boolean hasView(View view) {
        return holders.containsKey(view);
    }

    /**
     * A null holder does nothing. Otherwise the cached unit, the impression tracker and the holder
     * are each released.
     */
    private void unbindHolder(AdViewHolder holder) {
        if (holder != null) {
            AdUnit ad = getCache().getCachedAd(holder.getKey(), holder.getIndex());
            if (ad != null) {
                // The listener is cleared only if this holder still owns it, so a unit already
                // taken over by another holder keeps its listener.
                if (ad.getListener() == holder) {
                    ad.setListener(null);
                }
            }
            //将当前的holder广告停止计费
            ImpressionTracker tracker = ImpressionTracker.getInstance();
            tracker.stopTracking(holder);
            //将当前holder的信息清除
            holder.recycle();
            //清除缓存中的广告
            getCache().removeIfFinished(holder.getKey(), holder.getIndex());
        }
    }

    /**
     * Expired units are cleared first, so the replay loads them again. Each holder is passed as
     * its own request, with a matching key and index, so showView reuses it and the put only
     * replaces an existing entry, which keeps this iteration valid.
     */
    public void onResume() {
        getCache().removeExpired();
        Set<Map.Entry<View, AdViewHolder>> set = holders.entrySet();
        for (Map.Entry<View, AdViewHolder> entry : set) {
            AdViewHolder holder = entry.getValue();
            showView(holder.view, holder);
        }
    }

    /**
     * Unbinds every holder, then cuts the shared request off from this manager; only expired units
     * are cleared from the cache.
     */
    public void recycle() {
        Set<Map.Entry<View, AdViewHolder>> set = holders.entrySet();
        for (Map.Entry<View, AdViewHolder> entry : set) {
            AdViewHolder holder = entry.getValue();
            unbindHolder(holder);
        }
        holders.clear();
        viewCallback = null;
        request.manager = null;
        if (cache != null) {
            getCache().removeExpired();
        }
    }

    /**
     * The instance callback sees every unit, but the static viewListener is not told when a
     * MultiAd loads.
     */
    public void notifyLoaded(View view, AdUnit ad) {
        if (viewCallback != null) {
            viewCallback.onLoaded(view, ad);
        }
        if (viewListener != null && !(ad instanceof MultiAd)) {
            viewListener.onLoaded(view, ad);
        }
    }

    /**
     * The static listener gets the MultiAd's winning sub-unit in its place, which is null if no
     * winner was picked; onDismissed and onError do the same.
     */
    public void notifyClicked(View view, AdUnit ad) {
        if (viewCallback != null) {
            viewCallback.onClicked(view, ad);
        }
        if (viewListener != null) {
            viewListener.onClicked(view, ad instanceof MultiAd ? ((MultiAd) ad).getDelegate() : ad);
        }
    }

    /**
     * Rewards and closes pass the unit through unchanged to both listeners.
     */
    public void notifyReward(View view, AdUnit ad, Object amount, String type) {
        if (viewCallback != null) {
            viewCallback.onReward(view, ad, amount, type);
        }
        if (viewListener != null) {
            viewListener.onReward(view, ad, amount, type);
        }
    }

    public void notifyClosed(View view, AdUnit ad) {
        if (viewCallback != null) {
            viewCallback.onClosed(view, ad);
        }

        if (viewListener != null) {
            viewListener.onClosed(view, ad);
        }
    }

    public void notifyDismissed(View view, AdUnit ad) {
        if (viewCallback != null) {
            viewCallback.onDismissed(view, ad);
        }

        if (viewListener != null) {
            viewListener.onDismissed(view, ad instanceof MultiAd ? ((MultiAd) ad).getDelegate() : ad);
        }
    }

    public void notifyError(View view, AdUnit ad) {
        if (viewCallback != null) {
            viewCallback.onError(view, ad);
        }

        if (viewListener != null) {
            viewListener.onError(view, ad instanceof MultiAd ? ((MultiAd) ad).getDelegate() : ad);
        }
    }

}
