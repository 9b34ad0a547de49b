/*
 * Holds the state and callback dispatch for one video ad source. Subclasses call startLoad, then
 * onLoadSuccess or onLoadError, then onAdShow, onReward, onAdClick and onAdClose. Each of these
 * updates the loading, ready, finished and shown flags and notifies the most recently added
 * listener. Objects not named MULTI_NAME also notify VideoManager.instance from the success, show,
 * reward, click and close callbacks. A timeout posted on mainHandler turns a load that never
 * finishes into an error.
 */
package video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import config.AdLimiter;
import config.AdLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class VideoData {

    private static final int DEFAULT_ERROR_CODE = -3333;
    private static final Handler mainHandler = new Handler();
    private String TAG = "VideoData";
    public static final String MULTI_NAME = "multi";
    /**
     * Shared handler that MultiVideoData posts its deferred work to.
     */
    public static final Handler uiHandler = new Handler();
    public String key;
    public String unitId;
    public String currentUnitId;
    public Activity activity;
    /**
     * startLoad sets loading alone; success sets finished and ready; error sets finished only;
     * showing sets shown and clears ready; closing clears all four.
     */
    public boolean ready;
    public boolean loading;
    public boolean finished = false;
    public boolean shown;
    private VideoDataListener listener;
    private List<VideoDataListener> listeners = new LinkedList<>();
    private String extraData;
    private Runnable timeoutTask;
    /**
     * Null until initLimiter runs.
     */
    public AdLimiter limiter;

    // 判断是否是一次性的
    private boolean autoReload = true;
    // 是否已经处理过的点击
    boolean clickHandled = false;

    // 最后失败的时间
    long lastErrorTime = 0;

    /**
     * getUnitId and getTimeout are called here, before subclass field initializers run, so
     * overrides must not depend on subclass instance fields.
     */
    public VideoData(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
        this.unitId = getUnitId();
        this.currentUnitId = unitId;
        initTimeout();
    }

    /**
     * Kept out of the constructor; the callers in this package run it right after creating the
     * object.
     */
    void initLimiter() {
        limiter = AdLimiter.create(activity, getName(), "video");
    }

    public abstract void show();

    public abstract boolean isAdReady();

    /**
     * Resets the flags for a fresh load and arms the timeout. With the default 10,000 ms, a load
     * still unfinished after ten seconds is reported as an error.
     */
    public void startLoad(){
        loading = true;
        ready = false;
        finished = false;
        shown = false;
        if(getTimeout() > 0 && timeoutTask != null){
            mainHandler.postDelayed(timeoutTask, getTimeout());
        }
        AdLog.verbose(getName(), getName() + ":视频  开始读取");
    }

    public void addListener(VideoDataListener listener) {
        // Duplicates are ignored, so adding the same listener on every load does not grow the
        // list.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        AdLog.verbose(TAG, getName() + "  -set listener--个数-" + "   " + listeners.size());
    }

    public void registerToManager(){
        if (TextUtils.equals(getName(), MULTI_NAME)) return;
        if (VideoManager.instance != null) VideoManager.instance.register(this);
    }

    public void onLoadSuccess() {
        AdLog.verbose(TAG, getName() + "视频  读取成功");
        finished = true;
        ready = true;

        // Reset on each load so that VideoManager hears about at most one click per loaded ad.
        clickHandled = false;

        loading = false;
        // Cancelling keeps the pending timeout from turning this success into an error.
        cancelTimeout();
        // index starts at size-1 and drops by one per element, so only the last element, the most
        // recently added listener, gets the callback. With three listeners the indices run 2, 1, 0
        // and the third is notified. The other dispatch loops work the same way.
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if (index == 0) {
                listener.onLoaded(this);
            }
            --index;
        }
        if (TextUtils.equals(getName(), MULTI_NAME)) return;
        if (VideoManager.instance != null) VideoManager.instance.onLoadSuccess(this);
    }

    public long getLastErrorTime(){
        return lastErrorTime;
    }

    public void onLoadError(int errorCode, String errorMsg) {
        AdLog.verbose(TAG, getName() + "视频  读取失败 " + errorMsg);
        // This time drives the 10-second skip and the 30-minute reload test in
        // MultiVideoData.startLoad.
        lastErrorTime = System.currentTimeMillis();
        finished = true;
        ready = false;
        loading = false;
        cancelTimeout();
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if (index == 0) {
                listener.onLoadFailed(this, errorCode, errorMsg);
            }
            --index;
        }
    }

    public void onAdShow() {
        AdLog.verbose(TAG, getName() + "视频  展示广告");
        shown = true;
        // Clearing ready stops the shown ad from being offered again by code that tests ready.
        ready = false;
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if (index == 0) {
                listener.onAdShown(this);
            }
            --index;
        }
        if (TextUtils.equals(getName(), MULTI_NAME)) return;
        if (VideoManager.instance != null) VideoManager.instance.onAdShown(this);
    }

    public void onReward() {
        // limiter must already be set by initLimiter, otherwise this throws.
        limiter.reward(activity);
        AdLog.verbose(TAG, getName() + "视频  奖励来了");
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if (index == 0) {
                listener.onRewarded(this);
            }
            --index;
        }
        if (TextUtils.equals(getName(), MULTI_NAME)) return;
        if (VideoManager.instance != null) VideoManager.instance.onRewarded(this);
    }

    public void onAdClick() {
        AdLog.verbose(TAG, getName() + "视频  点击广告");
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if (index == 0) {
                listener.onAdClicked(this);
            }
            --index;
        }
        if (TextUtils.equals(getName(), MULTI_NAME)) return;
        // Listeners hear every click, but VideoManager hears only the first since the last
        // successful load.
        if (VideoManager.instance != null && !clickHandled) {
            clickHandled = true;
            VideoManager.instance.onAdClicked(this);
        }
    }

    public void logComplete(){
        AdLog.verbose(getName(), getName() + ": complete");
    }

    public void onAdClose() {
        AdLog.verbose(TAG, getName() + "视频  关闭广告");
        // Resetting first means listeners see the object idle. After dispatch every listener is
        // dropped, so anyone wanting later callbacks must add itself again, as MultiVideoData does
        // on each load and show.
        resetState();
        if (!TextUtils.equals(getName(), MULTI_NAME) && VideoManager.instance != null) VideoManager.instance.onAdClosed(this);
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if (index == 0) {
                listener.onAdClosed(this);
            }
            --index;
        }
        clearListener();
        if (autoReload) {
            startLoad();
        }
    }

    /**
     * Cancels the timeout and removes only the most recently added listener, using the same
     * countdown index as dispatch; earlier listeners stay.
     */
    public void recycle(){
        cancelTimeout();
        int index = listeners.size() - 1;
        for (VideoDataListener listener : listeners) {
            if(index == 0){
                listeners.remove(listener);
            }

            --index;
        }
    }

    void resetState() {
        finished = false;
        shown = false;
        ready = false;
        loading = false;
    }

    void clearListener() {
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside a for-each would cause.
        Iterator<VideoDataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    public boolean isValidate() {
        // Throws if initLimiter has not run yet.
        if (limiter.isInvalid()) return false;
        return !TextUtils.isEmpty(unitId);
    }

    private void initTimeout(){
        // With a timeout of zero or less no task is created, so startLoad never arms one and
        // cancelTimeout does nothing.
        if(getTimeout() > 0){
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // A load that already finished, whether by success or error, is left alone.
                    if(!finished){
                        onLoadError(0, "自定义读取超时");
                    }
                }
            };
        }
    }

    private void cancelTimeout(){
        if(timeoutTask != null){
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    public void setExtraData(String extraData){
        this.extraData = extraData;
    }

    public String getExtraData(){
        return extraData;
    }

    /**
     * Writes the same field as setExtraData; MultiVideoData stores MULTI_NAME through it.
     */
    public void setExtraInfo(String extraData){
        this.extraData = extraData;
    }

    public String getExtraInfo(){
        return extraData;
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onDestroy(){

    }

    public void setAutoReload(boolean reload) {
        this.autoReload = reload;
    }

    /* utils */
    public boolean isMainThread() {
        boolean isMain = (Looper.getMainLooper().getThread() == Thread.currentThread());
        AdLog.verbose("AdData", " 是否在主线程： " + isMain);
        return isMain;
    }

    public long getTimeout() {
        // Milliseconds. The constructor reads it to decide whether a timeout task exists, and each
        // startLoad reads it again for the delay.
        return 10000;
    }

    public abstract String getName();

    public abstract String getUnitId();
}
