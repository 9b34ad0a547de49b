/*
 * Gives the app one entry point for loading and showing rewarded video. Static setters hold the
 * global switch, platform order, cache flag, per-key AdConfig map and factory, which MultiVideoAd
 * reads when it is built. The static loadAd, isAdReady and showAdWith look an ad up by tag through
 * the shared VideoDataManager. An instance binds one tag's VideoData at construction and forwards
 * load, show, lifecycle and recycle calls to it. setListener wraps a listener so each event type
 * reaches it at most once per setListener call.
 */
package video;

import android.app.Activity;

import config.AdConfig;
import config.AdLog;

import java.util.Map;

/**
 * 广告业务外壳
 * 业务层只与这个类交互
 *
 *  每个 VideoAds 实例持有一个唯一的 VideoData 对象，实例获取方式：
 *  使用VideoDataManager作为广告数据的统一存储管理器，静态的。所有VideoAds实例共享VideoDataManager数据
 *
 *  VideoAds只引用其中的某个已经创建的实例，使用VideoDataManager进行获取
 *
 */
public class VideoAds {

    /**
     * The flag is read only by the constructor; when it is false, the instance keeps a null
     * videoAd and none of its calls reach an ad.
     */
    public static boolean enabled = true;  // 全局开关

    public static int[] platformOrder = null;

    //配置是否开启了缓存机制
    public static boolean cacheEnabled = false;

    public static VideoAdListener globalListener = null;

    public static Map<String, AdConfig> adConfigs = null;  // 视频广告配置信息映射

    /**
     * This also replaces VideoManager.instance with a new one built around the same listener, so
     * each call swaps the manager.
     */
    public static void setGlobalListener(VideoAdListener listener){
        globalListener = listener;
        VideoManager.instance = new VideoManager(listener);
    }

    public static void init(Activity activity, int[] platformOrders){
        VideoDataManager.init(activity);
        setPlatformOrder(platformOrders);
    }

    public static void setPlatformOrder(int[] order){
        // A null order is ignored, and the previous order is kept rather than cleared.
        if(order == null){
            return;
        }
        // MultiVideoAd copies this value in its constructor, so ads already built keep the old
        // order.
        platformOrder = order;
        // 缓存平台顺序
        AdLog.savePlatformOrder("video", platformOrder, cacheEnabled);
    }

    public static void setAdConfigs(Map<String, AdConfig> configs){
        if(configs == null){
            return;
        }
        adConfigs = configs;
        // 缓存广告配置
        AdLog.saveAdConfigs("video", adConfigs);
    }

    public void setListener(VideoAdListener listener){

        // Without a bound ad nothing is registered, and the previous listener stays in place.
        if (videoAd == null){
            return;
        }

        if(this.listener != null){
            this.listener = null;
        }
        if(listenerState != null){
            // 清理之前的状态
            listenerState = null;
        }

        // A fresh VideoState resets every sent flag, so the new listener can receive each event
        // once.
        listenerState = new VideoState();
        this.listener = listener;

        // Each call adds another wrapper to the ad. Earlier wrappers read the same listener and
        // listenerState fields, so the first wrapper to fire sets the flag and blocks the rest,
        // and the listener still gets each event once.
        videoAd.addListener(
                new VideoAdListener() {
                    // 防重复监听标志
                    @Override
                    public void onVideoAdLoadStart(VideoData ad) {
                        // The flag is set before forwarding; for example, a second
                        // onVideoAdLoadStart after the first is dropped until setListener runs
                        // again.
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.loadStartSent) {
                            listenerState.loadStartSent = true;
                            VideoAds.this.listener.onVideoAdLoadStart(ad);
                        }
                    }

                    @Override
                    public void onVideoAdLoaded(VideoData ad) {
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.loadedSent) {
                            listenerState.loadedSent = true;
                            VideoAds.this.listener.onVideoAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onVideoAdFailedToLoad(VideoData ad, int errorCode, String errorMsg) {
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.loadFailedSent) {
                            listenerState.loadFailedSent = true;
                            VideoAds.this.listener.onVideoAdFailedToLoad(ad, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onVideoAdOpen(VideoData ad) {
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.openSent) {
                            listenerState.openSent = true;
                            VideoAds.this.listener.onVideoAdOpen(ad);
                        }
                    }

                    @Override
                    public void onVideoAdRewarded(VideoData ad) {
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.rewardedSent) {
                            listenerState.rewardedSent = true;
                            VideoAds.this.listener.onVideoAdRewarded(ad);
                        }
                    }

                    @Override
                    public void onVideoAdClick(VideoData ad) {
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.clickSent) {
                            listenerState.clickSent = true;
                            VideoAds.this.listener.onVideoAdClick(ad);
                        }
                    }

                    @Override
                    public void onVideoAdClosed(VideoData ad) {
                        if(listenerState != null && VideoAds.this.listener != null && !listenerState.closedSent) {
                            listenerState.closedSent = true;
                            VideoAds.this.listener.onVideoAdClosed(ad);
                        }
                    }
                }
        );

    }

    /**
     * 配置广告平台顺序和缓存设置
     * @param platformOrder 平台顺序
     * @param cacheEnabled 是否启用缓存
     */
    public static void configure(int[] platformOrder, boolean cacheEnabled) {
        // A null order returns before anything is set, so the cache flag stays unchanged too.
        if(platformOrder == null){
            return;
        }
        // The flag is set before setPlatformOrder so the saved order carries the new cache flag.
        VideoAds.cacheEnabled = cacheEnabled;
        setPlatformOrder(platformOrder);
    }

    public static void setVideoFactory(VideoAdFactory factory) {
        // Both consumers get the same factory: MultiVideoAd uses it for its per-platform children,
        // and VideoDataFactory holds it as well.
        MultiVideoAd.videoFactory = factory;
        VideoDataFactory.factory = factory;
    }

    public static void loadAd(String tag) {
        VideoDataManager registry = VideoDataManager.getInstance();
        if (registry != null) {
            VideoData data = registry.getOrCreate(tag);
            data.startLoad();
        }
    }

    public static boolean isAdReady(String tag) {
        VideoDataManager registry = VideoDataManager.getInstance();
        if (registry != null) {
            VideoData data = registry.getOrCreate(tag);
            if (data != null) {
                return data.isAdReady();
            }
        }
        return false;
    }

    public static void showAdWith(String tag, VideoAdListener listener) {
        VideoDataManager registry = VideoDataManager.getInstance();
        if (registry != null) {
            VideoData data = registry.getOrCreate(tag);
            if (data != null) {
                if (data.isAdReady()) {
                    // The listener is added only when the ad is ready; otherwise the call does
                    // nothing and the listener gets no event.
                    data.addListener(listener);
                    data.show();
                }
            }
        }
    }

    // ===== 实例部分 =====

    private VideoDataManager registry;
    private VideoData videoAd;

    private VideoAdListener listener;


    private VideoState listenerState;

    public VideoAds(String tag) {

        if (!enabled) {
            return;
        }

        registry = VideoDataManager.getInstance();
        if (registry != null) {
            videoAd = registry.getOrCreate(tag);
        }

    }

    public VideoData getAd() {
        return videoAd;
    }

    /**
     * 推荐用法：
     * 
     * 1. 使用 loadAd 方法（最简洁）：
     *    VideoAds.loadAd(tag);
     *    
     * 2. 使用 getOrCreate（获得实例）：
     *    VideoData data = VideoDataManager.getInstance().getOrCreate(tag);
     *    data.startLoad();
     *    
     * 3. 使用实例方式：
     *    VideoAds ads = new VideoAds(tag);
     *    ads.load();
     */
    public void load() {
        if (videoAd == null) return;
        videoAd.startLoad();
    }

    public void showWithListener(VideoAdListener listener) {
        this.listener = listener;
        if (videoAd != null) {
            if(this.listener != null) {
                videoAd.addListener(this.listener);
            }
            // The checks run in order: never started, then finished without being ready, then
            // already shown, and each of these triggers a new load. While a load is running none
            // of them match, and the added listener waits for the ad's own callbacks.
            if (!videoAd.loading && !videoAd.finished) {
                videoAd.startLoad();
                return;
            }

            if(videoAd.finished && !videoAd.ready) {
                videoAd.startLoad();
                return;
            }

            if(videoAd.ready && videoAd.shown){
                videoAd.startLoad();
                return;
            }

            // No load runs in this case, so the listener gets onVideoAdLoaded directly from this
            // call instead of from the ad.
            if(videoAd.ready && !videoAd.shown && this.listener != null) {
                this.listener.onVideoAdLoaded(videoAd);
                return;
            }
        }
    }

    public void show() {
        // The call does nothing when no ad is bound or the ad is not ready.
        if(!isReady()){
            return;
        }
        videoAd.show();
    }

    public boolean isReady(){
        return videoAd != null && videoAd.isAdReady();
    }

    /**
     * 生命周期方法
     * 用法:
     * - 在Activity的onResume中调用
     * - 在Activity的onPause中调用
     * - 在Activity的onDestroy中调用
     */
    public void onResume()
    {
        // Lifecycle calls are forwarded only when an ad is bound, which does not happen when
        // enabled was false at construction.
        if(videoAd != null)
        {
            videoAd.onResume();
        }
    }

    public void onPause()
    {
        if(videoAd != null)
        {
            videoAd.onPause();
        }
    }

    public void onDestroy()
    {
        if(videoAd != null)
        {
            videoAd.onDestroy();
        }
    }

    /**
     * 释放资源
     * 用法:
     * - 当广告不再需要时调用
     */
    public void recycle() {
        if (videoAd != null) {
            videoAd.recycle();
        }
    }

}
