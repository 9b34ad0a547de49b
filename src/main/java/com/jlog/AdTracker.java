package com.jlog;

import com.lansania.common.LansaNia;
import com.lansania.mobileads.LansaNiaInterstitial;
import com.lansania.mobileads.LansaNiaRewardedVideoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the ads shown and closed, and tells which ad unit is ready to show.
 */
public class AdTracker {
    public static boolean recordEnabled = false;
    public static long lastDismissTime;
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void recordAdShown(String adType, String tag) {
        String key = adType + "_" + tag;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public static void recordRewardedClosed(String adUnitId) {
        recordAdShown("reward", adUnitId);
    }

    /**
     * The ad unit for the id (a game entry or an ad unit id) when it has an ad ready, else null.
     */
    public static String getReadyAdUnit(String id, String adType) {
        boolean ready = "reward".equals(adType) ? LansaNiaRewardedVideoManager.hasVideo(id)
                : LansaNiaInterstitial.hasInterstitial(id);
        return ready ? LansaNia.getAdUnitId(id, adType) : null;
    }
}
