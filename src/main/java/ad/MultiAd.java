/*
 * Combines several ad sources into one unit. On load it asks AdManager.adFactory for one sub-unit
 * per configured id, loads each with itself as listener, and after each sub-unit result runs
 * pickWinner to choose the first successful unit in list order once every unit before it has
 * failed. The winner, kept as currentAd, then takes over binding, expiry, placement id, name and
 * icon, and every other sub-unit is recycled. A static map per key remembers whether the last load
 * was shown, and with fallback enabled that decides whether AdReleaser.release runs before the
 * next load.
 */
package ad;

import android.content.Context;

import com.ads.AdReleaser;

import config.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class MultiAd extends AdUnit implements AdListener {
    /**
     * Shared by every MultiAd, keyed by key: setShown records the state here and load reads and
     * clears it.
     */
    private static Map<String, Boolean> shownMap = new HashMap<>();

    private int[] adIds = null;
    boolean useFallback = false;

    /**
     * Null until pickWinner finds a sub-unit that succeeded.
     */
    private AdUnit currentAd;
    private AdUnit[] subAds;

    private int showCount;



    /**
     * A per-key config for the request type wins over the global lists in AdManager.
     */
    public MultiAd(Context context, String key, AdRequest request) {
        super(context, key);
        // The request may be null (AdCacheManager.obtainAd); a default one then picks the banner ids.
        if (request == null) {
            request = new AdRequest();
        }
        AdConfig adConfig = null;
        if (request.isNativeRequest()) {
            if (AdManager.nativeConfigs != null && AdManager.nativeConfigs.get(key) != null) {
                adConfig = AdManager.nativeConfigs.get(key);
            }
        } else if (!request.isNativeRequest()) {
            if (AdManager.bannerConfigs != null && AdManager.bannerConfigs.get(key) != null) {
                adConfig = AdManager.bannerConfigs.get(key);
            }
        }
        if (adConfig != null) {
            adIds = adConfig.ids;
            useFallback = adConfig.fallback;
        }
        // A config whose ids are null falls back to the global ids and also takes the global
        // fallback flag in place of its own.
        if (adIds == null) {
            if (request.isNativeRequest()) {
                adIds = AdManager.nativeIds;
                useFallback = AdManager.nativeFallback;
            } else {
                adIds = AdManager.bannerIds;
                useFallback = AdManager.bannerFallback;
            }
        }
    }


    @Override
    protected Map<String, String> createPlacementMap() {
        return null;
    }

    @Override
    public void onSubAdLoadStart(AdUnit unit) {
        if (listener != null) {
            listener.onSubAdLoadStart(unit);
        }
    }

    @Override
    public void load(AdListener listener) {
        // The shown state is taken and reset to false, so a release follows at most one load after
        // each show.
        Boolean shown = shownMap.get(getKeyText());
        if (shown == null) {
            shown = false;
        }
        shownMap.put(getKeyText(), false);

        // super.load calls recycle, which this class overrides, so the previous sub-units are
        // recycled and subAds is null afterwards.
        super.load(listener);
        currentAd = null;
        Context mContext = this.mContext;
        // With no context or no id list, nothing is created and only the base timeout can end this
        // load.
        if (mContext == null || adIds == null) {
            return;
        }
        if (subAds == null) {
            subAds = new AdUnit[adIds.length];
        }
        // A release needs more than one id, fallback enabled and a show since the last load.
        if (subAds.length > 1) {
            if (useFallback) {
                if (shown) {
                    AdReleaser.release(adIds);
                }
            }
        }

        int success = 0;
        // create sub ad list
        for (int i = 0; i < adIds.length; i++) {
            int adId = adIds[i];
            // id 2 is only used in the first slot
            if (adId == 2 && i > 0) {
                continue;
            }
            AdUnit unit = AdManager.adFactory.createUnit(mContext, adId, key, isNativeAd);
            if (unit != null && unit.isValidate()) {
                if (activity!=null){
                    unit.setActivity(activity);
                }
                // Valid units are packed from index 0, so the first null ends the list for pickWinner
                // and recycle.
                subAds[success] = unit;
                unit.setCacheable(cacheable);
                unit.setPreferFill(preferFill);
                unit.setAdChoicesPlacement(adChoicesPlacement);
                unit.setAllowImage(imageAllowed);
                // Each sub-unit reports back to this object, so its results come through
                // onSubAdLoaded, onSubAdError and onSubAdReady.
                unit.load(this);
                success++;
            }
        }
    }

    @Override
    public void onSubAdError(AdUnit unit, Object error, String message) {
        // Errors and successes are handled the same way: the list is checked again for a winner.
        pickWinner();
    }

    @Override
    public void setCacheable(boolean fastLoad) {
        super.setCacheable(fastLoad);
        if (subAds != null) {
            for (AdUnit subAd : subAds) {
                if (subAd != null) {
                    subAd.setCacheable(fastLoad);
                }
            }
        }
    }

    @Override
    public void setPreferFill(boolean skippable) {
        super.setPreferFill(skippable);
        if (subAds != null) {
            for (AdUnit subAd : subAds) {
                if (subAd != null) {
                    subAd.setPreferFill(skippable);
                }
            }
        }
    }

    @Override
    public void onSubAdLoaded(AdUnit unit) {
        pickWinner();
    }

    @Override
    public void onSubAdReady(AdUnit unit) {
        // Whichever sub-unit becomes ready first is reported once, in place of this unit.
        notifyLoaded(unit);
    }

    /**
     * Once a winner is picked, the finished guard ignores all later sub-unit results.
     */
    private void pickWinner() {
        if (finished) {
            return;
        }
        if (subAds == null) {
            return;
        }

        AdListener listener = this.listener;

        boolean isLoaded = true;
        // Units are checked in list order, and the loop stops at the first one still loading. For
        // ids A, B, C where B succeeds first, nothing happens until A ends; if A fails, B wins.
        for (int i = 0; i < subAds.length; i++) {
            AdUnit unit = subAds[i];
            if (unit == null) {
                break;
            }

            if (!unit.isLoaded()) {
                isLoaded = false;
                break;
            }
            if (unit.isFinished()) {
                currentAd = unit;
                finished = true;
                break;
            }
        }

        // Loaded is true if every unit up to the winner has ended, or if all have failed, which is
        // reported to the listener as error 0.
        setLoaded(isLoaded);
        if (isLoaded()) {
            lastLoadTime = System.currentTimeMillis();
            if (finished) {
                if (listener != null) {
                    listener.onSubAdLoaded(this);
                }
            } else {
                if (listener != null) {
                    listener.onSubAdError(this, 0, "");
                }
            }

            // Losers still loading are recycled, which drops their listener, so their later
            // results never reach this unit.
            for (AdUnit subAd : subAds) {
                if (subAd != null) {
                    if (subAd != currentAd) {
                        subAd.recycle();
                    }
                }
            }
        }
    }

    @Override
    public void onBind(AdViewHolder holder) {
        AdUnit ad = currentAd;
        if (ad == null) {
            super.onBind(holder);
            if (isReadyToShow()) {
                onAttach(holder);
            }
        } else {
            ad.setExpirable(expirable);
            ad.onBind(holder);
        }
    }

    @Override
    public void bindView(AdViewHolder holder) {
        if (currentAd != null) {
            currentAd.bindView(holder);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getName() {
        return "admulti";
    }

    @Override
    public void setShown(boolean shown) {
        // The shown state is mirrored straight into the winner's field, so the winner's isExpired
        // sees it without a second dismissal event.
        if (shown) {
            showCount++;
        }
        super.setShown(shown);
        shownMap.put(getKeyText(), shown);
        if (currentAd!=null) {
            currentAd.shown = this.shown;
        }
    }

    @Override
    public boolean isExpired(long lastShown) {
        // Expiry follows the winner's own load time and rules once one exists.
        if (currentAd != null) {
            return currentAd.isExpired(lastShown);
        }
        return super.isExpired(lastShown);
    }

    @Override
    public void onSubAdDismissed(AdUnit unit) {
    }

    @Override
    public String getPlacementId() {
        if (currentAd != null) {
            return currentAd.getPlacementId();
        }
        return super.getPlacementId();
    }

    @Override
    public String getDisplayName() {
        if (currentAd!=null) {
            String name = currentAd.getName();
            // Any winner name starting with admob is reported as admob.
            if (name!=null && name.startsWith("admob")) {
                return "admob";
            }
            return currentAd.getName();
        }
        return getName();
    }

    @Override
    public void recycle() {
        // Sub-units are packed from index 0, so the loop stops at the first null.
        super.recycle();
        if (subAds!=null) {
            for (int i = 0; i < subAds.length; i++) {
                AdUnit unit = subAds[i];
                if (unit==null) {
                    break;
                }
                unit.recycle();
                subAds[i] = null;
            }
            subAds = null;
        }
    }

    /**
     * Null until a winner is picked; AdManager passes this to the static view listener in place of
     * the MultiAd.
     */
    public AdUnit getDelegate() {
        return currentAd;
    }

    @Override
    public String getIconUrl() {
        if (currentAd != null) {
            return currentAd.getIconUrl();
        }
        return super.getIconUrl();
    }
}
