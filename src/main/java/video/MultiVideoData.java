/*
 * Combines several single-network VideoData slots, one per ad type, behind one VideoData.
 * startLoad walks the slots in adTypes order and keeps at most two of them busy. It registers this
 * object as listener on each slot it loads or shows, so slot events come back through the
 * VideoDataListener methods and are raised again on this object. show plays the first slot that
 * holds an ad. A one-minute timer and every slot failure or close start another pass, and an error
 * is reported only once every started slot has failed.
 */
package video;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import com.ads.AdReleaser;
import config.AdConfig;
import app.util2.AppUtils;

public class MultiVideoData extends VideoData implements VideoDataListener{

    /**
     * Cap on the slots counted as busy in one startLoad pass, whether they were already loading,
     * already hold an ad, or were started in this pass.
     */
    private static final int MAX_LOADING = 2;
    private boolean shuffle = false;
    // 各广告类型，按顺序读取
    private int[] adTypes = null;
    /**
     * Holds one slot per adTypes entry at the same index. An entry is null when the factory
     * returns null for that type, and every loop skips those entries.
     */
    private VideoData[] subData;
    private Timer refreshTimer = null;

    public MultiVideoData(Activity activity, String key) {
        super(activity, key);
        setExtraInfo(MULTI_NAME);
        // A per-key config wins; otherwise the global platform order is used, with shuffle taken
        // from VideoAds.cacheEnabled.
        if(VideoAds.adConfigs != null && VideoAds.adConfigs.get(key) != null){
            AdConfig config = VideoAds.adConfigs.get(key);
            adTypes = config.adTypes;
            shuffle = config.shuffle;
        }else {
            adTypes = VideoAds.platformOrder;
            shuffle = VideoAds.cacheEnabled;
        }

        // Order matters: subData must exist before startLoad walks it; initLimiter runs last, so
        // isValidate must not be called on this object until construction ends.
        createSubData();
        startLoad();
        scheduleRefresh();
        initLimiter();
    }

    /**
     * Runs startLoad about every 60,000 ms. The Timer fires on its own thread, so the work is
     * posted to uiHandler, and each run replaces the old Timer with a fresh one-shot task rather
     * than using a repeating schedule.
     */
    private void scheduleRefresh(){
        if(refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                this.cancel();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startLoad();
                        scheduleRefresh();
                    }
                });
            }
        }, 1*60*1000);
    }

    private void createSubData() {
        subData = new VideoData[adTypes.length];
        for (int i = 0; i< adTypes.length; i++) {
            int adType = adTypes[i];
            // The limiter is set here because startLoad and show call isValidate on each slot, and
            // isValidate needs it.
            VideoData data = VideoDataFactory.factory.create(activity, adType, key);
            if (data != null) data.initLimiter();
            subData[i] = data;
        }
    }

    // 不会读取正在显示的
    @Override
    public void startLoad() {
        super.startLoad();
        // 无网络时需要手动触发读取失败的回调
        if(!AppUtils.isNetworkAvailable(activity)){
            // The failure is posted rather than raised inline, so listeners get it after startLoad
            // returns; no slot is touched.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadError(0, "");
                }
            });
            return;
        }

        int loadingCount = 0;
        for (int i = 0; i< subData.length; i ++) {
            if(loadingCount >= MAX_LOADING) return;
            VideoData data = subData[i];
            // Null or invalid slots are skipped without counting toward the cap.
            if (data == null || !data.isValidate()) continue;
            // 正在读取，加载成功则不管
            if(data.loading || (data.finished && ((data.ready && data.isAdReady()) || data.shown))){
                // A busy slot counts toward the cap, unless it is ready and its last error is more
                // than 1,800,000 ms ago, in which case it falls through and is reloaded.
                // lastErrorTime stays 0 until a slot first fails, so a ready slot that has never
                // failed meets that test.
                if(data.ready && System.currentTimeMillis() - data.getLastErrorTime() > 30*60*1000){
                    // 大于30分钟刷新一次
                }else {
                    loadingCount++;
                    continue;
                }
            } else if(data.finished && ((data.ready && data.isAdReady()) || System.currentTimeMillis()-data.getLastErrorTime()<10*1000)){
                // 失败了放弃前十秒内的重复读取
                continue;
            }

            loadingCount ++;
            // Recycling first cancels the slot's pending timeout and drops its last-added
            // listener. Auto reload is turned off so the slot reloads only when this object asks.
            data.recycle();
            data.setAutoReload(false);
            data.addListener(this);
            data.startLoad();
        }
    }

    @Override
    public void show() {
        boolean handled = false;
        for (int i = 0; i< subData.length; i ++) {
            VideoData data = subData[i];
            // Picks the first slot in adTypes order whose ad is loaded and still valid.
            // Registering before show routes that slot's show, reward, click and close events back
            // here.
            if (data != null && data.finished && data.ready && data.isValidate() && data.isAdReady()) {
                data.addListener(this);
                data.show();
                handled = true;
                break;
            }
        }

        if(handled && shuffle) AdReleaser.release(subData);
    }

    @Override
    public boolean isAdReady() {
        for (int i = 0; i< subData.length; i ++) {
            VideoData data = subData[i];
            if (data != null && data.finished && data.ready && data.isValidate() && data.isAdReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoaded(VideoData data) {
        // Only the first slot success of a round is passed on, because onLoadSuccess clears
        // loading; later successes are ignored until the next startLoad.
        if(loading) onLoadSuccess();
    }

    @Override
    public void onLoadFailed(VideoData data, int errorCode, String errorMsg) {

        // Posting another pass lets the next ad type start loading in place of the failed slot.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                startLoad();
            }
        });

        int loadingCount = 0;
        int finishLoadFailedCount = 0;
        for (int i = 0; i< subData.length; i++) {
            VideoData slot = subData[i];
            if (slot == null) continue;
            // Every finished slot is counted. Those finished without ready and not shown are also
            // counted as failed, and slots never started count in neither total.
            if (slot.loading || (slot.finished && (slot.ready || slot.shown))) {
                loadingCount ++;
            } else if(slot.finished && !slot.ready){
                loadingCount ++;
                finishLoadFailedCount ++;
            }
        }

        // Example: with two started slots, one loading and one failed, the totals are 2 against 1
        // and no error is raised. Once both have failed they are 2 against 2, and the error is
        // raised with the latest slot's code.
        if(loadingCount == finishLoadFailedCount){
            onLoadError(errorCode,errorMsg);
        }
    }

    @Override
    public void onAdShown(VideoData data) {
        onAdShow();
    }

    @Override
    public void onComplete(VideoData data) {

    }

    @Override
    public void onRewarded(VideoData data) {
        onReward();
    }

    @Override
    public void onAdClicked(VideoData data) {
        onAdClick();
    }

    @Override
    public void onAdClosed(VideoData data) {

        // The closed slot had auto reload turned off, so this posted pass refills it. onAdClose
        // then also calls startLoad directly, since this object keeps auto reload on.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                startLoad();
            }
        });

        onAdClose();
    }

    @Override
    public void recycle() {
        // Each non-null slot is recycled as well, which cancels its timeout and drops its
        // last-added listener.
        super.recycle();

        for (int i = 0; i< subData.length; i ++) {
            VideoData data = subData[i];
            if (data != null) data.recycle();
        }
    }

    @Override
    public String getName() {
        return MULTI_NAME;
    }

    @Override
    public String getUnitId() {
        return "";
    }
}
