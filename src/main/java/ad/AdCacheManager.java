/*
 * Keeps one process-wide map of ad units keyed by unit id and ad type, so a placement reuses its
 * ad instead of building a new one each time. init must run before getInstance returns anything
 * but null. obtainAd creates a MultiAd on a miss, copies the request's settings onto the ad and
 * asks it to reload if its last load ended. Every removal path recycles each ad it drops from the
 * map; the expiry and memory paths keep ads that still have a listener.
 */
package ad;

import android.content.ComponentCallbacks2;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 缓存广告管理类,方便复用.
 */
public class AdCacheManager {

    private final Context mContext;

    private static AdCacheManager instance;

    public static AdCacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Replaces any earlier instance together with its map; ads held there are not recycled by
        // this call.
        instance = new AdCacheManager(context);
    }

    private AdCacheManager(Context context) {
        mContext = context;
    }

    /**
     * 缓存广告的容器
     */
    private final HashMap<Long, AdUnit> adCache = new HashMap<>();


    /**
     * 加载缓存广告，没有缓存时创建新的广告
     *
     * @param unit_id 广告位 id
     * @param ad_type 广告类型
     * @param request 广告请求，可为 null
     * @return 缓存的或新建的广告
     */
    public AdUnit obtainAd(String unit_id, int ad_type, AdRequest request) {

        AdUnit ad;
        // Keys come only from makeKey, so getCachedAd and the remove methods find what this method
        // stored.
        long key = makeKey(unit_id, ad_type);

        if (!adCache.containsKey(key)) {
            // A MultiAd is built on any miss, whatever ad_type is; the type only separates keys.
            ad = new MultiAd(mContext, unit_id, request);
            adCache.put(key, ad);
        } else {
            ad = adCache.get(key);
        }

        // 更新ad的控制属性
        if (request != null) {
            ad.setAdChoicesPlacement(request.getAdChoicesPlacement());
            ad.setAllowImage(request.isImageAllowed());
            ad.setActivity(request.getActivity());
        }

        // Runs for cached and new ads alike, so a cached ad whose load has ended is asked to load
        // again.
        ad.reloadIfLoadEnded();

        return ad;
    }

    private long makeKey(final String unit_id, int ad_type) {
        // The id's 32-bit hash fills the high half and ad_type the low half; for example hash 1
        // and type 2 give 0x100000002. A negative ad_type sign-extends and sets every high bit,
        // and ids with equal hashes share a key.
        return ((long) unit_id.hashCode() << 32) | ad_type;
    }

    public AdUnit getCachedAd(String unit_id, int ad_type) {
        long key = makeKey(unit_id, ad_type);
        return adCache.get(key);
    }


    /**
     * 清理缓存的所有广告
     */
    public void removeAll() {

        Iterator<Map.Entry<Long, AdUnit>> iterator = adCache.entrySet().iterator();

        while (iterator.hasNext()) {
            AdUnit ad = iterator.next().getValue();
            ad.recycle();
            // Removing through the iterator lets entries leave the map during the loop without a
            // ConcurrentModificationException.
            iterator.remove();
        }
    }

    /**
     * 清理过期的广告
     */
    public void removeExpired() {

        Iterator<Map.Entry<Long, AdUnit>> iterator = adCache.entrySet().iterator();
        long now_millis = System.currentTimeMillis();

        while (iterator.hasNext()) {
            AdUnit ad = iterator.next().getValue();
            // An expired ad that still has a listener stays cached until a later pass finds it
            // without one.
            if (ad.isExpired(now_millis) && ad.getListener() == null) {
                ad.recycle();
                iterator.remove();
            }
        }
    }

    /**
     * 清理广告
     *
     * @param unit_id 广告位 id
     * @param ad_type 广告类型
     */
    public void removeIfFinished(String unit_id, int ad_type) {
        long key = makeKey(unit_id, ad_type);
        AdUnit ad = adCache.get(key);
        // The ad leaves the cache only once it reports ready to show; otherwise this call does
        // nothing.
        if (ad != null && ad.isReadyToShow()) {
            adCache.remove(key);
            ad.recycle();
        }
    }

    /**
     * 强制清理广告
     *
     * @param unit_id 广告位 id
     * @param ad_type 广告类型
     */
    public void removeAd(String unit_id, int ad_type) {
        long key = makeKey(unit_id, ad_type);
        AdUnit ad = adCache.get(key);
        if (ad != null) {
            adCache.remove(key);
            ad.recycle();
        }
    }

    public void onLowMemory() {
        Iterator<Map.Entry<Long, AdUnit>> iterator = adCache.entrySet().iterator();
        while (iterator.hasNext()) {
            AdUnit ad = iterator.next().getValue();
            // Ads with a listener are kept even under memory pressure.
            if (ad.getListener() == null) {
                ad.recycle();
                iterator.remove();
            }
        }
    }

    public void onTrimMemory(int level) {
        // The background level and the more severe moderate and complete levels trigger cleanup;
        // lower trim levels are ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            onLowMemory();
        }
    }
}
