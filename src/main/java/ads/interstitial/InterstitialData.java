/*
 * Base state machine for one interstitial ad source or for a group of them. loadAd resets the
 * status flags and arms a timeout, and subclasses call the protected notify methods as their
 * network reports results. Each notify method updates the flags, then tells the per-instance
 * listener and, unless getName() is "multi", the process-wide listener held by
 * InterstitialManager, so a group and its child sources do not both report there. Showing goes
 * through tryShow or showAtPlace, which call the subclass show() and stamp the static
 * lastShownTime that isValidate compares against intervalMillis for every instance. initLimiter
 * must run before isValidate or notifyClosed, since both use the limiter.
 */
package ads.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import common.AdLimiter;
import common.AdLog;

import java.text.SimpleDateFormat;
import java.util.Map;

public abstract class InterstitialData {
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initialises this class, and load timeouts run there.
     */
    private static final Handler mainHandler = new Handler();
    public static final Handler uiHandler = new Handler();
    private String typeName = "interstitial";
    String TAG = "InterstitialData";
    String showingPlace = null;
    InterstitialListener listener;
    protected boolean loaded;
    protected boolean loadFailed;
    public boolean showing;
    protected String unitId = null;
    public boolean loadAnswered = false;
    public boolean loading = false;
    /**
     * Limits the click report to the global listener to one per successful load; notifyShown
     * clears it.
     */
    boolean clickReported = false;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    protected Context mContext;
    String placeId;
    long loadedTime;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the age after which reloadIfStale replaces a loaded ad.
     */
    static long maxHoldMillis = 30 * 60 * 1000L;
    /**
     * Static, so a show on any instance starts the interval for all of them.
     */
    public static long lastShownTime;
    public static long intervalMillis;
    private AdLimiter limiter;

    void initLimiter() {
        // The limiter is keyed by getName() and the "interstitial" type; isValidate and
        // notifyClosed dereference it, so this must run before either.
        this.limiter = AdLimiter.get(this.mContext, this.getName(), "interstitial");
    }

    public InterstitialData(Context context, String placeId) {
        this.mContext = context;
        this.placeId = placeId;
        // getUnitMap is a subclass hook called during construction; a null map or null placeId
        // leaves unitId null, which makes isValidate return false.
        Map<String, String> map = getUnitMap();
        if (map != null && placeId != null) {
            this.unitId = map.get(placeId);
        }
        // Builds the timeout task once, using the overridable getLoadTimeout(); loadAd only posts
        // it.
        this.setupTimeout();
    }

    /**
     * Checks three gates in order: the global interval since lastShownTime, the per-source
     * limiter, then a non-empty unitId. Example: with intervalMillis 30000 and a show 10 s ago,
     * now - lastShownTime = 10000 < 30000, so the result is false whatever the other gates say.
     */
    public boolean isValidate() {
        long now = System.currentTimeMillis();
        AdLog.v("AdLimit_interstitial_" + this.getName(),
                this.getName() + " interstitial 全局展示-时间-是否受限：" + (now - lastShownTime < intervalMillis) + " 当前时间： " + this.dateFormat.format(now) + " 上次展示时间： " + this.dateFormat.format(lastShownTime) + " 全局限制时长： " + intervalMillis
        );
        if (now - lastShownTime < intervalMillis) {
            return false;
        } else if (this.limiter.isLimited()) {
            return false;
        } else {
            return !TextUtils.isEmpty(this.unitId);
        }
    }

    /**
     * Records placeId as the showing place and stamps lastShownTime only when show() reports
     * success, so a failed attempt does not start the interval.
     */
    public final boolean tryShow() {
        this.showingPlace = this.placeId;
        boolean ready = this.show();
        if (ready) {
            lastShownTime = System.currentTimeMillis();
        }
        return ready;
    }

    private boolean isHoldExpired() {
        return System.currentTimeMillis() - this.loadedTime > maxHoldMillis;
    }

    private Runnable timeoutTask;

    // Reports a failure if loading has not finished within the load timeout
    private void setupTimeout() {
        if (this.getLoadTimeout() > 0L) {
            this.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // loadAnswered is set by notifyShown and notifyFailed, so the timeout fires only when
                    // neither arrived in time.
                    if (!InterstitialData.this.loadAnswered) {
                        InterstitialData.this.notifyFailed();
                    }

                }
            };
        }

    }

    /**
     * Removes any pending post of the task so a late timeout cannot turn an answered load into a
     * failure.
     */
    private void cancelTimeout() {
        if (this.timeoutTask != null) {
            mainHandler.removeCallbacks(this.timeoutTask);
        }

    }

    /**
     * Resets every status flag and lets the subclass drop its previous ad through clearData, then
     * posts the timeout with the getLoadTimeout delay (6000 ms here, 24000 ms in
     * MultiInterstitialData).
     */
    public void loadAd() {
        this.loaded = false;
        this.showing = false;
        this.loadFailed = false;
        this.loading = true;
        this.loadAnswered = false;
        this.clearData();
        if (this.getLoadTimeout() > 0L && this.timeoutTask != null) {
            mainHandler.postDelayed(this.timeoutTask, this.getLoadTimeout());
        }

    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads only an ad that notifyShown marked loaded and that is older than maxHoldMillis; an
     * ad loaded 40 minutes ago gives 2,400,000 > 1,800,000, so it reloads.
     */
    public void reloadIfStale() {
        if (this.loaded && this.isHoldExpired()) {
            this.loadAd();
        }

    }

    public void retryLoad() {
        // Nothing happens while an ad is cached.
        if (!this.hasCachedAd()) {
            // loadFailed is true only after notifyFailed, so only failed loads are retried.
            if (this.loadFailed) {
                this.loadAd();
            }

        }
    }

    /**
     * Unlike clear, this also removes any pending load timeout.
     */
    public void recycle() {
        this.listener = null;
        this.cancelTimeout();
    }

    public void clear() {
        this.listener = null;
    }

    protected abstract boolean show();

    protected abstract boolean hasCachedAd();

    protected abstract void clearData();

    public abstract String getName();

    public String getShowingPlace() {
        return this.showingPlace;
    }

    /**
     * Same as tryShow but records the caller's place name instead of placeId, which
     * getShowingPlace then returns.
     */
    public boolean showAtPlace(String placeName) {
        this.showingPlace = placeName;
        boolean show = this.show();
        if (show) {
            lastShownTime = System.currentTimeMillis();
        }
        return show;
    }

    protected abstract Map<String, String> getUnitMap();

    protected void notifyLoaded() {
        if (this.listener != null) {
            this.listener.notifyLoaded(this);
        }

        // Child sources report here directly; the "multi" group skips this step, since its
        // children already reported.
        if (!TextUtils.equals(this.getName(), "multi") && InterstitialManager.getInterstitialListener() != null) {
            InterstitialManager.getInterstitialListener().notifyLoaded(this);
        }

    }

    protected void notifyShown() {
        // Records a completed load: it timestamps the ad for the hold check, clears failure, ends
        // loading, resets the click guard and cancels the timeout before notifying.
        this.loadedTime = System.currentTimeMillis();
        this.loaded = true;
        this.loadFailed = false;
        this.showing = true;
        this.loading = false;
        this.clickReported = false;
        this.loadAnswered = true;
        this.cancelTimeout();
        if (this.listener != null) {
            this.listener.notifyShown(this);
        }

        if (!TextUtils.equals(this.getName(), "multi") && InterstitialManager.getInterstitialListener() != null) {
            InterstitialManager.getInterstitialListener().notifyShown(this);
        }

    }

    protected void notifyFailed() {
        this.loading = false;
        // Marks the slot as failed; MultiInterstitialData checks loadFailed to tell when every
        // slot has failed.
        this.loadFailed = true;
        this.loaded = true;
        this.showing = false;
        this.loadAnswered = true;
        this.cancelTimeout();
        if (this.listener != null) {
            this.listener.notifyFailed(this);
        }

        if (!TextUtils.equals(this.getName(), "multi") && InterstitialManager.getInterstitialListener() != null) {
            InterstitialManager.getInterstitialListener().notifyFailed(this);
        }

    }

    protected void notifyClosed() {
        // Each close counts one show against this instance's limiter, and clearing loaded keeps
        // reloadIfStale from reloading an ad that was already used.
        this.limiter.recordShow(this.mContext);
        this.loaded = false;
        if (this.listener != null) {
            this.listener.notifyClosed(this);
        }

        if (!TextUtils.equals(this.getName(), "multi") && InterstitialManager.getInterstitialListener() != null) {
            InterstitialManager.getInterstitialListener().notifyClosed(this);
        }

    }

    // The global listener is told about a click only once per load
    protected void notifyClicked() {
        if (this.listener != null) {
            this.listener.notifyClicked(this);
        }

        if (!TextUtils.equals(this.getName(), "multi") && InterstitialManager.getInterstitialListener() != null && !this.clickReported) {
            this.clickReported = true;
            InterstitialManager.getInterstitialListener().notifyClicked(this);
        }

    }

    protected void notifyExpired() {
        // Clearing loaded and showing makes reloadIfStale ignore this instance until the next
        // successful load.
        this.loaded = false;
        this.showing = false;
        if (this.listener != null) {
            this.listener.notifyExpired(this);
        }

        if (!TextUtils.equals(this.getName(), "multi") && InterstitialManager.getInterstitialListener() != null) {
            InterstitialManager.getInterstitialListener().notifyExpired(this);
        }

    }

    /**
     * Default 6000 ms; a value of 0 or less disables the timeout, since setupTimeout then builds
     * no task.
     */
    public long getLoadTimeout() {
        return 6000L;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getSourceName() {
        return this.getName();
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public boolean isOnMainThread() {
        // Compares the main Looper's thread with the calling thread and logs the result.
        boolean isMain = Looper.getMainLooper().getThread() == Thread.currentThread();
        AdLog.v("AdData", " 是否在主线程： " + isMain);
        return isMain;
    }
}
