/*
 * Keeps one MultiInterstitialData per place id in a static map, creating it on first lookup with
 * the context given to init, and starts a repeating refresh timer on that first lookup. The timer
 * calls reloadIfStale on every entry every 1,200,000 ms until recycle empties the map and cancels
 * it.
 */
package ads.interstitial;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class InterstitialRegistry {
    private Handler timerHandler = null;
    private Runnable timerTask = null;
    private static InterstitialRegistry instance = new InterstitialRegistry();
    private static Map<String, InterstitialData> interstitialMap = new HashMap<>();
    /**
     * Read when each entry is created, so init must precede the first getInterstitial; setContext
     * affects only later entries.
     */
    private static Context mContext;

    private InterstitialRegistry() {
    }

    public static void init(Context context) {
        mContext = context;
    }

    public void setContext(Context context) {
        mContext = null;
        mContext = context;
    }

    public static InterstitialRegistry getInstance() {
        return instance;
    }

    public InterstitialData getInterstitial(String placeId) {
        InterstitialData interstitial = null;
        if (interstitialMap.containsKey(placeId)) {
            interstitial = interstitialMap.get(placeId);
        } else {
            // New entries are always the group type; a null placeId becomes an ordinary HashMap
            // key.
            interstitial = new MultiInterstitialData(mContext, placeId);
            interstitialMap.put(placeId, interstitial);
        }

        // Called on every lookup, but only the first call after construction or recycle creates
        // the timer.
        this.scheduleRefresh();
        return interstitial;
    }

    // Every 20 minutes, reloads places whose cached ads are too old
    private void scheduleRefresh() {
        if (this.timerHandler == null) {
            this.timerHandler = new Handler();
            this.timerTask = new Runnable() {
                @Override
                public void run() {
                    InterstitialRegistry.this.refreshAll();
                    if (InterstitialRegistry.this.timerHandler != null) {
                        // Reposts itself only while timerHandler is set, so recycle ends the
                        // cycle.
                        InterstitialRegistry.this.timerHandler.postDelayed(InterstitialRegistry.this.timerTask, 1200000L);
                    }

                }
            };
            this.timerHandler.postDelayed(this.timerTask, 1200000L);
        }
    }

    private void refreshAll() {
        for (String key : interstitialMap.keySet()) {
            InterstitialData interstitialData = interstitialMap.get(key);
            // For group entries this reloads every slot regardless of age, per
            // MultiInterstitialData.reloadIfStale.
            interstitialData.reloadIfStale();
        }

    }

    public void recycle() {
        for (String key : interstitialMap.keySet()) {
            InterstitialData interstitialData = (interstitialMap.get(key));
            if (interstitialData != null) {
                interstitialData.clear();
            }
        }

        interstitialMap.clear();
        if (this.timerTask != null) {
            this.timerHandler.removeCallbacks(this.timerTask);
        }

        this.timerHandler = null;
        this.timerTask = null;
    }

    public void clearPlace(String placeId) {
        // Only detaches the listener; the entry stays in the map.
        InterstitialData interstitialData = (interstitialMap.get(placeId));
        if (interstitialData != null) {
            interstitialData.clear();
        }

    }
}
