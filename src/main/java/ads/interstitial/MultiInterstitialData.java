/*
 * Groups several ad sources for one place. On load it picks a slot id list from the per-place
 * config or the global one, asks the factory for one InterstitialData per id, keeps those that
 * pass isValidate, makes itself their listener and loads them all. Child callbacks are folded into
 * this object's own notify methods: the first child with a cached ad makes the group loaded, and
 * the group fails only when every slot has failed. Showing walks the slots in array order and
 * shows the first usable one, and the name "multi" keeps the base class from sending group events
 * to the global listener.
 */
package ads.interstitial;

import android.content.Context;

import com.ads.AdReleaser;

import common.AdConfig;
import common.AdLog;

import java.util.Map;

public class MultiInterstitialData extends InterstitialData implements InterstitialListener {
    String TAG = "multiInterstitialData";
    static InterstitialFactory factory;
    private InterstitialData[] slots = null;
    private int[] slotIds = null;
    /**
     * Set when the slot at index 0 closes; the next loadAd consumes it and, with keepOrder, passes
     * the slots to AdReleaser.
     */
    private boolean needRelease = false;

    public MultiInterstitialData(Context context, String placeId) {
        super(context, placeId);
        // The group gets its own limiter keyed "multi", which counts each close.
        this.initLimiter();
    }

    @Override
    public void recycle() {
        super.recycle();
        this.releaseSlots();
    }

    private void releaseSlots() {
        if (this.slots != null) {
            for (InterstitialData item : this.slots) {
                if (item != null) {
                    item.recycle();
                }
            }

            this.slots = null;
        }
    }

    @Override
    public void reloadIfStale() {
        // Ignores the hold time and reloads every slot; each slot's own loadAd decides what that
        // does.
        if (this.slots != null) {
            for (InterstitialData item : this.slots) {
                if (item != null) {
                    item.loadAd();
                }
            }

        }
    }

    // Shows the first slot that is allowed and has an ad ready
    @Override
    protected boolean show() {
        if (this.slots != null) {
            for (InterstitialData item : this.slots) {
                if (item != null && item.isValidate() && item.hasCachedAd()) {
                    // The first usable slot's result is returned even if its show fails; later
                    // slots are not tried.
                    return item.tryShow();
                }
            }
        }

        return false;
    }

    @Override
    protected boolean hasCachedAd() {
        if (this.slots != null) {
            for (InterstitialData item : this.slots) {
                if (item != null && item.isValidate() && item.hasCachedAd()) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isSlotReady(InterstitialData data) {
        return data != null ? data.hasCachedAd() : false;
    }

    @Override
    public void loadAd() {
        // Ignores calls while a group load is running; loading is cleared only by the group's own
        // notifyShown or notifyFailed, including its 24 s timeout.
        if (!this.loading) {
            // Reads and clears the flag before super.loadAd so one close leads to at most one
            // release.
            boolean needRelease = this.needRelease;
            this.needRelease = false;
            super.loadAd();
            Context context = this.mContext;
            if (context != null) {
                int[] ids = null;
                boolean keepOrder = false;
                // A per-place config takes precedence over the global slot list
                if (InterstitialManager.configMap != null && InterstitialManager.configMap.get(this.placeId) != null) {
                    AdConfig config = InterstitialManager.configMap.get(this.placeId);
                    ids = config.slotIds;
                    keepOrder = config.keepOrder;
                } else {
                    ids = InterstitialManager.slotIds;
                    keepOrder = InterstitialManager.keepOrder;
                }

                // Reference comparison: a newly set array, even with the same ids, drops the
                // current slots and rebuilds them.
                if (ids != this.slotIds) {
                    this.releaseSlots();
                    this.slotIds = ids;
                }

                if (needRelease && keepOrder) {
                    AdReleaser.release(this.slots);
                }

                if (this.slotIds != null) {
                    // Valid slots are packed from index 0, so skipped or null ones leave nulls at
                    // the end; ids {1, 2, 3} with id 2 limited gives [s1, s3, null].
                    if (this.slots == null || this.slots.length == 0) {
                        this.slots = new InterstitialData[this.slotIds.length];
                        int offset = 0;
                        for (int id : this.slotIds) {
                            // A null result from the factory is skipped.
                            InterstitialData slot = factory.create(context, id, this.placeId);
                            if (slot != null) {
                                slot.initLimiter();
                                if (!slot.isValidate()) {
                                    AdLog.v("AdLimit_interstitial_" + slot.getName(),
                                            slot.getName() + " interstitial 广告id为空或者广告受限制，不创建");
                                } else {
                                    AdLog.v(this.TAG, "创建读取 sdk: " + slot.getSourceName());
                                    this.slots[offset] = slot;
                                    ++offset;
                                }
                            }
                        }
                    }

                    // Runs on every group load, so existing slots are reloaded too; slots that
                    // have since become limited are left alone.
                    for (InterstitialData slot : this.slots) {
                        if (slot != null && slot.isValidate()) {
                            slot.setListener(this);
                            AdLog.v(this.TAG, "缓存读取 sdk: " + slot.getSourceName());
                            slot.loadAd();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void notifyLoaded(InterstitialData data) {
    }

    @Override
    public void notifyShown(InterstitialData data) {
        // Ignores a child that reports but has no cached ad, and reports the group only once per
        // load, since showing stays true until the next loadAd.
        if (this.isSlotReady(data)) {
            if (this.showing) {
                return;
            }

            this.notifyShown();
        }
    }

    // Reports failure only once every created slot has failed
    @Override
    public void notifyFailed(InterstitialData data) {
        if (this.slots != null && this.slots.length > 0) {
            boolean isAllFailed = true;
            for (InterstitialData slot : this.slots) {
                // Any non-null slot whose loadFailed is false clears the flag, and null slots are
                // ignored; [failed, loading, null] does not report, while an array of only nulls
                // reports failure.
                if (slot != null && (!slot.loadFailed || !isAllFailed)) {
                    isAllFailed = false;
                }
            }

            if (isAllFailed) {
                this.notifyFailed();
            }

        }
    }

    @Override
    public void notifyClosed(InterstitialData data) {
        // Only a close of the slot at index 0 schedules a release for the next load; every close
        // is still counted by the group's limiter and forwarded.
        if (this.slots[0] == data) {
            this.needRelease = true;
        }

        this.notifyClosed();
    }

    @Override
    public void notifyClicked(InterstitialData data) {
        this.notifyClicked();
    }

    @Override
    public void notifyExpired(InterstitialData data) {
        this.notifyExpired();
    }

    @Override
    protected Map<String, String> getUnitMap() {
        // No unit map, so the group's unitId stays null.
        return null;
    }

    @Override
    public long getLoadTimeout() {
        // Longer than the 6000 ms default that child slots use unless they override it.
        return 24000L;
    }

    @Override
    protected void clearData() {
    }

    @Override
    public String getName() {
        return "multi";
    }
}
