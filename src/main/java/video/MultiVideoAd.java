/*
 * Wraps several per-platform VideoData ads behind one VideoData and loads them one at a time in
 * platformOrder until one succeeds. startLoad resets the index and calls loadCurrent. loadCurrent
 * takes or builds that platform's ad through the static videoFactory, listens to it and starts it.
 * Each failure goes to tryNextOrFail, which advances the index or, after the last platform,
 * reports onLoadError. Events from the child ad are relayed as this object's own, with its
 * extraInfo copied over, and cachedAds keeps instances by platform type across loads.
 */
package video;

import android.app.Activity;

import com.ads.AdReleaser;

import config.AdConfig;
import config.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 多平台广告控制器 - 内部委托实现
 *
 */
@Deprecated
public class MultiVideoAd extends VideoData implements VideoAdListener{
    private String TAG = "MultiVideoData";
    /**
     * The factory is static, so it is shared by every instance; VideoAds.setVideoFactory assigns
     * it, and it must be set before a load reaches loadCurrent.
     */
    public static VideoAdFactory videoFactory;

    private int[] platformOrder = null;

    // 加载相关（用于"加载进度"）
    private int loadIndex = 0;  // 用于加载队列的索引

    // 缓存所有平台的广告实例
    private Map<Integer, VideoData> cachedAds = new HashMap<>();

    // 已加载完成的广告（ready → 可展示）
    private VideoData loadedAd = null;

    // 当前正在尝试加载/展示的广告（非常重要！）
    private VideoData currentAd = null;

    boolean useCache = false;  // 是否启用缓存机制
    private int loadAttempts = 0;  // 记录加载次数，避免第一次清理缓存

    /**
     * 为什么要有两个实例：loadedAd 和 currentAd
     *
     *      currentAd  正在 load
     *              loadedAd  已 ready（可展示）
     *
     *  确保：
     *
     *  在加载新广告时，不影响已加载完的广告
     */



    public MultiVideoAd(Activity activity, String key) {
        super(activity, key);               // 调用父类的构造函数初始化
        initLimiter();

        setExtraInfo("multi");
        // A per-key AdConfig overrides the global VideoAds order and cache flag; keys without one
        // fall back to the globals, which may still be null.
        if (VideoAds.adConfigs != null && VideoAds.adConfigs.get(key) != null) {
            AdConfig adConfig = VideoAds.adConfigs.get(key);
            this.platformOrder = adConfig.platformOrder;
            this.useCache = adConfig.cacheEnabled;
        }else{
            this.platformOrder = VideoAds.platformOrder;
            this.useCache = VideoAds.cacheEnabled;
        }
    }

    @Override
    public void show() {
        // Only the child already held as loadedAd is shown; if isAdReady has not promoted
        // currentAd yet, show does nothing.
        if (loadedAd != null && loadedAd.isAdReady()) {
            // 每次 show 前都重新注册监听
            loadedAd.addListener(this);
            loadedAd.show();
        }
    }

    @Override
    public boolean isAdReady() {
        // 优先检查已加载完成的广告
        if (loadedAd != null && !loadedAd.loading && loadedAd.isValidate()) {
            boolean ready = loadedAd.isAdReady();
            if(ready){
                this.ready = true;
            }
            setExtraInfo(loadedAd.getExtraInfo());
            return ready;
        }


        // 如果loadedAd不可用，检查当前正在加载的广告
        if (currentAd != null && !currentAd.loading && currentAd.isAdReady() && currentAd.isValidate()) {
            // A finished, ready child whose onVideoAdLoaded never reached this wrapper is promoted
            // here so that show can use it.
            loadedAd = currentAd;
            setExtraInfo(loadedAd.getExtraInfo());
            return true;
        }
        return false;
    }

    @Override
    public void startLoad() {
        AdLog.verbose(TAG, "");
        // 已在加载中：重新挂上监听并继续当前平台的加载
        if (this.loading) {
            AdLog.verbose(TAG, "");
            // When a load is already running, the base state is kept and this listener is
            // re-attached. The child is restarted only if it has stopped loading, and loadIndex is
            // not reset.
            super.startLoad();
            if (currentAd != null){
                currentAd.addListener(this);
            }
            if (currentAd != null && !currentAd.loading) {
                currentAd.startLoad();
            }
            return;
        }

        // The activity is checked after the loading branch, so a reload already in progress
        // continues even without an activity.
        if (this.activity == null) return;

        super.startLoad();

        // 检查是否已经有可用的广告，避免重复加载
        if (isAdReady()) {
            AdLog.verbose(TAG, "multi 缓存-ad load success..." );
            // An ad that is still ready counts as a fresh load success, so no platform is asked
            // again.
            onLoadSuccess();  // 调用基类方法
            return;
        }
        // Each fresh load starts from the first platform in the order.
        this.loadIndex = 0;
        // 清理之前的广告
        clearCache();

        // 开始加载队列
        loadCurrent();
        // The counter is incremented after the first loadCurrent call, so clearCache sees zero
        // only on the very first load.
        loadAttempts++;  // 记录加载次数
    }

    /**
     * 除第一次加载外，启用缓存时通过 AdReleaser.release 释放各平台的广告缓存
     */
    private void clearCache() {
        // 跳过第一次加载的缓存清理
        if (loadAttempts == 0) {
            return;
        }
        // 检查是否启用了缓存机制
        if (useCache) {
            // The whole platform order is passed to AdReleaser.release, not just the platforms
            // loaded so far.
            AdReleaser.release(this.platformOrder);
        }
    }
    // 只负责加载当前平台
    private void loadCurrent() {
        // A missing or empty order, or an index past its end, loads nothing, and no load callback
        // follows.
        if (this.platformOrder == null || this.loadIndex >= this.platformOrder.length) {
            return;
        }

        int platformType = this.platformOrder[this.loadIndex];

        // 从缓存获取或创建广告实例
        VideoData ad = this.cachedAds.get(platformType);
        // The cached instance for this platform type is reused unless it has become invalid; an
        // invalid one is rebuilt through the factory.
        if (ad == null  || !ad.isValidate()) {
            // 通过工厂创建广告
            ad = videoFactory.create(this.activity, platformType, this.key);

            if (ad != null) {

                // 初始化新广告
                ad.initLimiter();

                // Only valid instances are cached; an invalid new one is not stored and falls
                // through to tryNextOrFail below.
                if(ad.isValidate()){
                    this.cachedAds.put(platformType, ad);
                    AdLog.verbose(TAG, "multi 当前创建读取： " + ad.getExtraInfo() + " ");
                }else{
                    AdLog.verbose("AdLimit_video_" + ad.getExtraInfo(), ad.getExtraInfo() + " video 广告id为空或者广告受限制，不创建");
                }
            } else {
                AdLog.error(TAG, "未找到广告数据");
            }
        }else {
            AdLog.verbose(TAG, "multi 当前缓存读取 ： " + ad.getExtraInfo() + " ");
        }
        // 检查当前平台的广告是否有效
        if (ad != null && ad.isValidate()) {

            // 加载前先回收该实例
            ad.recycle();

            // The previous child is recycled before it is replaced, so only one platform's ad is
            // loading at a time.
            if (this.currentAd != null) {
                this.currentAd.recycle();
            }
            this.currentAd = ad;
            this.currentAd.setAutoReload(false);

            setExtraInfo(this.currentAd.getExtraInfo());
            this.currentAd.addListener(this);
            this.currentAd.startLoad();
        } else {
            tryNextOrFail(-1, "Invalidate");
        }

    }

    private void tryNextOrFail(int code, String msg) {
        // Any earlier success is dropped before moving on, so isAdReady cannot fall back to a
        // stale loadedAd.
        if (this.loadedAd != null) {
            this.loadedAd.recycle();
            this.loadedAd = null; // 清空loadedAd引用
        }
        if (this.currentAd != null) {
            this.currentAd.recycle();
            this.currentAd.clearListener();
        }
        // 尝试下一个平台
        if (this.platformOrder != null  && this.loadIndex < this.platformOrder.length - 1) {
            AdLog.verbose(this.TAG, "multi load next----- 当前平台" + this.loadIndex);
            // With order {3,1,4} and loadIndex 1, the index becomes 2 and platform 4 loads. Once
            // index 2 fails, the chain ends with onLoadError carrying that last child's code and
            // message.
            this.loadIndex++;
            loadCurrent();
            return;
        }

        // 所有平台都失败了
        AdLog.verbose(this.TAG, "multi ad load fail  curLoadPos: " + this.loadIndex);
        onLoadError(code, msg);
    }


    @Override
    public void onVideoAdLoadStart(VideoData ad) {
        AdLog.verbose(TAG, "视频 multi onVideoAdLoadStart  当前名字"+ad.getName()+ "" + ad.getExtraInfo());
    }

    @Override
    public void onVideoAdLoaded(VideoData ad) {

        setExtraInfo(ad.getExtraInfo());

        AdLog.verbose(TAG, "视频 multi onVideoAdLoaded  当前名字"+ad.getName()+ "" + ad.getExtraInfo());

        this.loadedAd = ad;
        // 只要有一个平台加载成功，就认为成功
        onLoadSuccess();
    }

    @Override
    public void onVideoAdFailedToLoad(VideoData ad, int errorCode, String errorMsg) {

        setExtraInfo(ad.getExtraInfo());

        AdLog.verbose(TAG, "视频 multi onVideoAdFaiToLoaded  当前名字"+ad.getName()+ "" + ad.getExtraInfo()+ " "+errorCode+""+errorMsg);

        // The failed child is detached first, so its later callbacks do not reach this wrapper.
        ad.clearListener();
        tryNextOrFail(errorCode, errorMsg);
    }

    @Override
    public void onVideoAdOpen(VideoData ad) {
        AdLog.verbose(TAG, "视频 multi onVideoAdOpen  当前名字"+ad.getName()+ "" + ad.getExtraInfo());


        setExtraInfo(ad.getExtraInfo());

        onAdShow();
    }

    @Override
    public void onVideoAdRewarded(VideoData ad) {
        setExtraInfo(ad.getExtraInfo());
        AdLog.verbose(TAG, "视频 multi onVideoAdRewarded  当前名字"+ad.getName()+ "" + ad.getExtraInfo());
        onReward();
    }

    @Override
    public void onVideoAdClick(VideoData ad) {
        setExtraInfo(ad.getExtraInfo());
        AdLog.verbose(TAG, "视频 multi onVideoAdClick  当前名字"+ad.getName()+ "" + ad.getExtraInfo());
        onAdClick();
    }

    @Override
    public void onVideoAdClosed(VideoData ad) {

        setExtraInfo(ad.getExtraInfo());
        AdLog.verbose(TAG, "视频 multi onVideoAdClosed  当前名字"+ad.getName()+ "" + ad.getExtraInfo());
        onAdClose();
    }


    @Override
    public void recycle() {

        if (this.loadedAd != null) {
            this.loadedAd.recycle();
            this.loadedAd = null;
        }

        // A child that is still loading is kept, so the load in progress can finish and call back.
        if (!this.loading && this.currentAd != null) {
            this.currentAd.recycle();
            this.currentAd = null;
        }
        super.recycle();
    }

    @Override
    public long getTimeout() {
        return 30_000L; // Multi平台默认超时30秒
    }

    @Override
    public String getName() {
        return "multi";
    }
    @Override
    public String getUnitId() {
        return "";
    }
}
