/*
 * Static entry point for interstitials. Its static setters fill the shared settings (slot ids,
 * per-place configs, factory, show interval) that MultiInterstitialData and InterstitialData read,
 * and its static helpers look up the place's group in InterstitialRegistry to load, query or show
 * it. An instance wraps one place's registry entry for callers that keep a handle. It also holds
 * the process-wide InterstitialListener that child sources report to, and forwards analytics calls
 * to an optional EventTracker.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import common.AdConfig;
import common.AdLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class InterstitialManager {
    private static InterstitialListener interstitialListener;
    private static EventTracker eventListener;
    public static int[] slotIds;
    public static boolean keepOrder;
    public static Map<String, AdConfig> configMap;
    private InterstitialRegistry registry;
    private String placeId;
    private InterstitialData data;
    /**
     * Percentage from 0 to 100; the default of 100 makes shouldShow always true, since the roll
     * never exceeds 99.
     */
    private static double showRate = 100.0;

    public static void setShowRate(double showRate) {
        InterstitialManager.showRate = showRate;
    }

    // showRate is a percentage; compares it against a random roll in [0, 99]
    public static boolean shouldShow() {
        // With showRate 30, rolls 0 to 29 hit, so about 30 of every 100 calls return true; a rate
        // of 0 never hits.
        double rate = Math.floor(Math.random() * 100);
        boolean in = showRate > rate;
        AdLog.v("IntstitlAdControl",
                "插屏概率：" + showRate + " 是否命中概率：" + in
        );
        return in;
    }

    public static void setIntervalSeconds(int intervalSeconds) {
        // Converts seconds to milliseconds, e.g. 45 gives 45000, which isValidate compares against
        // the time since the last show of any instance.
        InterstitialData.intervalMillis = intervalSeconds * 1000;
    }

    /**
     * data is the shared registry entry, so every manager for the same place drives the same
     * object.
     */
    public InterstitialManager(String placeId) {
        this.registry = InterstitialRegistry.getInstance();
        this.placeId = "";
        this.placeId = placeId;
        this.data = this.registry.getInterstitial(placeId);
    }

    /**
     * Must run before the first registry lookup: each MultiInterstitialData takes its context from
     * the registry, and with a null context its loadAd builds no slots.
     */
    public static void initWithSlots(Context mContext, int[] slotIds) {
        InterstitialRegistry.init(mContext);
        setSlotIds(slotIds, false);
    }

    public static void setSlotIds(int[] ids, boolean keepOrder) {
        // A null array leaves the previous list and order flag in place.
        if (ids == null) {
            return;
        }
        slotIds = ids;
        InterstitialManager.keepOrder = keepOrder;
        AdLog.recordSlotIds("interstitial", ids, keepOrder);
    }

    /**
     * Entries keyed by place id override slotIds and keepOrder for that place when
     * MultiInterstitialData loads.
     */
    public static void setConfigMap(Map<String, AdConfig> configMap) {
        InterstitialManager.configMap = configMap;
        AdLog.recordConfigMap("interstitial", configMap);
    }

    public static void setFactory(InterstitialFactory factory) {
        // Must be set before any load, because MultiInterstitialData.loadAd calls the factory for
        // every slot id when it builds slots.
        MultiInterstitialData.factory = factory;
    }

    /**
     * Creates the place's entry on first use and starts loading; the group's loadAd ignores the
     * call while a load is already running.
     */
    public static InterstitialData prepare(String placeId) {
        InterstitialData slot = InterstitialRegistry.getInstance().getInterstitial(placeId);
        slot.loadAd();
        return slot;
    }

    /**
     * Only the keys are used; empty keys are skipped.
     */
    public static void preloadMap(Map<String, String> defaultPlaceMap) {
        Set<String> keySet = defaultPlaceMap.keySet();
        Iterator<String> iterator = keySet.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                InterstitialData slot = InterstitialRegistry.getInstance().getInterstitial(key);
                slot.loadAd();
            }
        }

    }

    public static void preloadArray(String[] defaultPlaceArray) {
        for (String defaultPlace : defaultPlaceArray) {
            if (!TextUtils.isEmpty(defaultPlace)) {
                InterstitialData slot = InterstitialRegistry.getInstance().getInterstitial(defaultPlace);
                slot.loadAd();
            }
        }

    }

    /**
     * Goes through tryShow, so a successful show stamps the shared lastShownTime; shouldShow is
     * not consulted here.
     */
    public static boolean showPlace(String placeName) {
        InterstitialData slot = InterstitialRegistry.getInstance().getInterstitial(placeName);
        return slot.tryShow();
    }

    /**
     * For a group this is true only when some slot passes isValidate and has a cached ad, so a
     * limited slot counts as not ready.
     */
    public static boolean isAdReady(String placeName) {
        InterstitialData slot = InterstitialRegistry.getInstance().getInterstitial(placeName);
        return slot.hasCachedAd();
    }

    public static boolean showPlaceNow(String placeName) {
        InterstitialData slot = InterstitialRegistry.getInstance().getInterstitial(placeName);
        return slot.tryShow();
    }

    public void setListener(InterstitialListener listener) {
        if (this.data != null) {
            this.data.setListener(listener);
        }

    }

    public void loadAd() {
        // Skips loading while an ad is already cached.
        if (this.data != null && !this.data.hasCachedAd()) {
            this.data.loadAd();
        }

    }

    public boolean tryShow() {
        return this.data.tryShow();
    }

    public boolean hasCachedAd() {
        return this.data != null && this.data.hasCachedAd();
    }

    public void recycle() {
        this.data.recycle();
    }

    /**
     * Detaches the listener and drops this handle; the registry keeps the entry in its map, so the
     * next lookup for the place returns the same object.
     */
    public void clear() {
        this.data.clear();
        this.data = null;
        this.registry.clearPlace(this.placeId);
    }

    public static void clearAll() {
        // Clears every entry's listener, empties the registry and stops its refresh timer.
        InterstitialRegistry.getInstance().recycle();
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        InterstitialManager.interstitialListener = interstitialListener;
    }

    public static InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    public static void setEventListener(EventTracker eventListener) {
        InterstitialManager.eventListener = eventListener;
    }

    /**
     * Analytics calls are dropped when no EventTracker is set.
     */
    public static void onEventValue(Context context, String event, Map<String, String> mapData, int duration) {
        if (eventListener != null) {
            eventListener.onEventValue(context, event, mapData, duration);
        }

    }

    public static void onEvent(Context context, String event) {
        if (eventListener != null) {
            eventListener.onEvent(context, event);
        }

    }

    public static void onEvent(Context context, String event, String label) {
        if (eventListener != null) {
            eventListener.onEvent(context, event, label);
        }

    }

    public interface EventTracker {
        void onEventValue(Context context, String event, Map<String, String> map, int duration);

        void onEvent(Context context, String event);

        void onEvent(Context context, String event, String label);
    }
}
