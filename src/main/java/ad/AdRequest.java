/*
 * Carries the options for showing one ad: key, slot index, expiry, reload, binding and image
 * flags, AdChoices placement and activity. Setters return this so calls can be chained.
 * AdManager.newRequest resets and returns one shared instance whose manager field lets show hand
 * the request to AdManager.showView. AdViewHolder extends this class and receives the options
 * through copyFrom.
 */
package ad;

import android.app.Activity;
import android.app.AlarmManager;
import android.view.View;

public class AdRequest {
    /**
     * Set by the AdManager constructor and cleared by AdManager.recycle; show goes through it.
     */
    AdManager manager;
    private int index;
    private String key;
    /**
     * Until reset runs, expireTime is 0 and expirable is false; reset sets 30 minutes and true.
     */
    private long expireTime;

    private boolean nativeRequest = false;
    private boolean autoBind = true;
    private boolean reload;
    private boolean expirable;
    private boolean fastLoad = true;
    private boolean skippable = true;
    private int adChoicesPlacement = 5;
    private boolean imageAllowed;
    private Activity activity = null;


    public AdRequest setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
        return this;
    }

    public AdRequest setSkippable(boolean skippable) {
        this.skippable = skippable;
        return this;
    }

    public AdRequest setAutoBind(boolean autoBind) {
        this.autoBind = autoBind;
        return this;
    }

    public AdRequest setReload(boolean reload) {
        this.reload = reload;
        return this;
    }

    public AdRequest setFastLoad(boolean fastLoad) {
        this.fastLoad = fastLoad;
        return this;
    }

    public AdRequest setImageAllowed(boolean imageAllowed) {
        this.imageAllowed = imageAllowed;
        return this;
    }

    public AdRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public AdRequest setIndex(int index) {
        this.index = index;
        return this;
    }

    public AdRequest setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public AdRequest setExpirable(boolean expirable) {
        this.expirable = expirable;
        return this;
    }

    public AdRequest setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }


    /**
     * Restores defaults for everything but nativeRequest and activity; AdManager.newRequest sets
     * the native flag right after.
     */
    public void reset() {
        this.key = null;
        this.index = 0;
        this.expireTime = AlarmManager.INTERVAL_HALF_HOUR;
        this.autoBind = true;
        this.reload = false;
        this.expirable = true;
        this.fastLoad = true;
        this.skippable = true;
        this.adChoicesPlacement = 5;
        this.imageAllowed = false;
    }

    /**
     * Copying onto itself returns early. autoBind, adChoicesPlacement and activity are not copied,
     * so the target keeps its own values for them.
     */
    public void copyFrom(AdRequest other) {
        if (other == this) {
            return;
        }
        this.key = other.key;
        this.index = other.index;
        this.expireTime = other.expireTime;
        this.expirable = other.expirable;
        this.reload = other.reload;
        this.fastLoad = other.fastLoad;
        this.nativeRequest = other.nativeRequest;
        this.skippable = other.skippable;
        this.imageAllowed = other.imageAllowed;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isAutoBind() {
        return autoBind;
    }

    public boolean isExpirable() {
        return expirable;
    }

    public boolean isFastLoad() {
        return fastLoad;
    }

    public boolean isReload() {
        return reload;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    /**
     * Needs the manager link set by AdManager.
     */
    public void show(View view) {
        manager.showView(view, this);
    }


    public boolean isImageAllowed() {
        return imageAllowed;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setNativeRequest(boolean nativeRequest) {
        this.nativeRequest = nativeRequest;
    }

    public boolean isNativeRequest() {
        return nativeRequest;
    }
}
