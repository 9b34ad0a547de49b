/*
 * Base class for a single ad source, with a load cycle run through flags. load clears state and
 * arms an 80-second timeout on a shared Handler. finish marks success and fail marks an error or
 * timeout; both set the loaded flag and stop the timeout. notifyLoaded later reports readiness
 * once per load. Each outcome is passed to one AdListener, an owning MultiAd or an AdViewHolder.
 * Subclasses supply the placement map, name, priority and view binding, and isExpired and setShown
 * decide when AdManager should drop or reload a cached unit.
 */
package ad;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public abstract class AdUnit<T extends AdViewHolder> {
    protected Activity activity;
    protected AdListener listener;

    protected boolean loading;
    /**
     * Set by notifyLoaded so onSubAdReady fires once per load; load clears it.
     */
    protected boolean notified;
    protected boolean cacheable = true;
    protected boolean preferFill = true;

    protected final String key;

    /**
     * True only after a load succeeds, while mIsLoaded means the load has ended either way: fail
     * leaves mIsLoaded true and finished false.
     */
    protected boolean finished;

    protected boolean expirable;
    protected boolean shown;
    protected boolean isNativeAd;
    /**
     * loaded success
     */
    private boolean mIsLoaded;
    /**
     * Long.MAX_VALUE means no load has ended since the last load call; isExpired relies on this.
     */
    protected long lastLoadTime = Long.MAX_VALUE;
    protected String placementId;
    protected Context mContext;
    protected boolean imageAllowed = false;
    private boolean autoReload;

    protected int adChoicesPlacement = 1;

    public abstract void bindView(T holder);

    public void onBind(T holder) {
    }

    public abstract String getName();

    public String getDisplayName() {
        return getName();
    }

    public abstract int getPriority();

    private Runnable timeoutTask;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that first
     * initializes AdUnit, and all units share it.
     */
    private final static Handler handler = new Handler();

    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    public static final long FIFTY_NINE_MINUTES = 59 * ONE_MINUTE;
    public static final long TWO_MINUTES = 2 * ONE_MINUTE;
    public static final long HALF_HOUR = 30 * ONE_MINUTE;
    public static final long QUARTER_HOUR = 15 * ONE_MINUTE;

    /**
     * Timeout and cancel errors still reach the listener but skip the analytics events in fail.
     */
    private static final int TIMEOUT_CODE = -1234;
    static final int CANCEL_CODE = -12345;
    public static final int CODE_NOT_FOUND = -1;
    public static final int CODE_DESTROYED = -2;

    public static final int PRELOAD_ERROR_CODE = -123456;

    protected abstract Map<String, String> createPlacementMap();

    /**
     * createPlacementMap and getTimeout run during construction, before subclass field
     * initializers, so overrides must not depend on subclass fields. With no map, placementId
     * stays null and isValidate is false.
     */
    public AdUnit(Context context, String key) {
        this.mContext = context;
        this.key = key;
        Map<String, String> map = this.createPlacementMap();
        if (map != null) {
            placementId = map.get(key);
        } else {
            placementId = null;
        }
        this.originalKey = key;
        createTimeoutTask();
    }

    private final String originalKey;

    /**
     * The base version only resets state and arms the timeout; the actual request is left to
     * subclasses.
     */
    public void load(AdListener listener) {
        forceLoad = false;
        Context mContext = this.mContext;
        Activity activity = this.activity;

        // recycle clears the context and activity, so they are saved first and put back
        // afterwards.
        recycle();
        this.mContext = mContext;
        this.activity = activity;

        this.listener = listener;
        loading = true;
        loadStartTime = System.currentTimeMillis();
        notified = false;
        mIsLoaded = false;
        finished = false;
        lastLoadTime = Long.MAX_VALUE;

        // recycle has already removed any pending timeout, so at most one is queued per unit.
        if (getTimeout() > 0) {
            if (timeoutTask != null) {
                handler.postDelayed(timeoutTask, getTimeout());
            }
        }

        if (this.listener != null) {
            this.listener.onSubAdLoadStart(this);
        }
    }

    @Override
    public String toString() {
        if (originalKey != null) {
            return originalKey;
        }
        return super.toString();
    }

    /**
     * 80 000 ms; a subclass returning 0 or less gets no timeout task at all.
     */
    public long getTimeout() {
        return 80 * 1000;
    }

    private void createTimeoutTask() {
        if (getTimeout() > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // A load that has already ended, by success or failure, is not failed again.
                    if (!mIsLoaded) {
                        AdUnit.this.fail(TIMEOUT_CODE, "");
                    }
                }
            };
        }
    }

    /**
     * A negative window makes an expirable unit expire as soon as it is shown.
     */
    protected long getValidityWindow() {
        return -1;
    }

    /**
     * With a load that ended at 1 000 000, the default 1 800 000 ms expiry and lastShown 2 900
     * 000, the gap of 1 900 000 exceeds the expiry, so the unit is expired. While lastLoadTime is
     * Long.MAX_VALUE, both parts of the first test are false. Apart from that, an expirable unit
     * that was shown expires once its validity window has passed.
     */
    public boolean isExpired(long lastShown) {
        if (forceLoad) {
            return true;
        }

        boolean expiredByFirstShown = !(lastLoadTime == Long.MAX_VALUE || lastShown >= lastLoadTime) || lastShown - lastLoadTime > expireTime;
        return expiredByFirstShown || (expirable && shown && (getValidityWindow() < 0 || lastShown - lastLoadTime > getValidityWindow()));
    }

    public void setShown(boolean shown) {
        // The listener is told of a dismissal only when a shown ad becomes not shown.
        if (this.shown && !shown && listener != null) {
            listener.onSubAdDismissed(this);
        }
        this.shown = shown;
    }

    /**
     * Makes isExpired return true until the next load clears it.
     */
    boolean forceLoad = false;

    private long loadStartTime;

    /**
     * Outside timeout and cancel, it sends the elapsed load time and an error event labelled
     * key#code-message, for example key#3-No fill for code 3 and message "No fill".
     */
    protected void fail(int code, String message) {
        if (code != TIMEOUT_CODE && code != CANCEL_CODE) {
            int time = (int) (System.currentTimeMillis() - loadStartTime);
            AdManager.onEventValue(mContext, getName() + "_error_loadtime", null, time);

            String msg = String.valueOf(code);
            if (!TextUtils.isEmpty(message)) {
                msg += "-" + message;
            }
            String eventName = getName() + "_error";
            String log = originalKey + '#' + msg;
            AdManager.onEvent(mContext, eventName, log);
            Log.e(AdUnit.class.getSimpleName(), eventName + ":" + log);
        }

        // The load counts as ended but not successful, so isReadyToShow becomes true and
        // isFinished false.
        lastLoadTime = System.currentTimeMillis();
        setLoaded(true);
        finished = false;

        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        if (listener != null) {
            listener.onSubAdError(this, code, message);
        }
    }

    // onLoaded
    protected void finish() {
        // Elapsed milliseconds since load are cast to int for the event value.
        int time = (int) (System.currentTimeMillis() - loadStartTime);
        AdManager.onEventValue(mContext, getName() + "_finish_loadtime", null, time);

        lastLoadTime = System.currentTimeMillis();
        setLoaded(true);
        finished = true;

        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (listener != null) {
            listener.onSubAdLoaded(this);
        }
    }

    // onReady
    protected void notifyReady() {
        notifyLoaded(null);
    }

    /**
     * ad, when given, is reported in place of this unit; MultiAd passes the sub-unit that became
     * ready.
     */
    protected void notifyLoaded(AdUnit ad) {
        AdManager.preloadEnabled = false;
        // avoid notify listener twice
        boolean n = notified;
        notified = true;
        if (!n) {
            if (listener != null) {
                listener.onSubAdReady(ad == null ? this : ad);
            }
            // With auto reload a new load starts right after readiness is reported, and that load
            // clears notified again.
            if (autoReload) {
                load(listener);
            }
        }
    }

    /**
     * Reloads when readiness was already reported, when the last load failed (loaded but not
     * finished), or when the unit has expired at the current time.
     */
    public boolean reloadIfLoadEnded() {
        if (notified || isReadyToShow() || isExpired(System.currentTimeMillis())) {
            load(listener);
            return true;
        }
        return false;
    }

    /**
     * shown is cleared directly, so no dismissal is sent; the listener, context and activity are
     * dropped and a pending timeout is cancelled.
     */
    public void recycle() {
        shown = false;
        listener = null;
        mContext = null;
        activity = null;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    /**
     * False for a null or empty placement id; MultiAd skips such sub-units.
     */
    public boolean isValidate() {
        return !TextUtils.isEmpty(placementId);
    }

    public void onAttach(AdViewHolder holder) {
    }

    /**
     * Called when a holder lets go of this ad; network units unbind their views here.
     */
    public void onDetach(AdViewHolder holder) {
    }

    public void setAllowImage(boolean imageAllowed) {
        this.imageAllowed = imageAllowed;
    }

    private long expireTime = AlarmManager.INTERVAL_HALF_HOUR;

    public boolean isNative() {
        return isNativeAd;
    }

    public void setNativeAd(boolean isNativeAd) {
        this.isNativeAd = isNativeAd;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setExpirable(boolean expirable) {
        this.expirable = expirable;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getKey() {
        return key;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Clearing the loaded flag leaves loading as it was, while setting it always ends loading.
     */
    public void setLoaded(boolean value) {
        this.mIsLoaded = value;
        if (mIsLoaded) {
            loading = false;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /*loaded && not finished*/
    public boolean isReadyToShow() {
        return mIsLoaded && !finished;
    }

    public void setExpireTime(long millis) {
        this.expireTime = millis;
    }

    public void setAutoReload(boolean reload) {
        this.autoReload = reload;
    }

    public boolean isShown() {
        return shown;
    }

    public void setCacheable(boolean fastLoad) {
        this.cacheable = fastLoad;
    }

    public void setPreferFill(boolean skippable) {
        this.preferFill = skippable;
    }

    public String getUnitId() {
        return this.placementId;
    }

    public String getKeyText() {
        return this.key;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getIconUrl() {
        return null;
    }
}
