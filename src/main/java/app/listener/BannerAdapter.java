/*
 * Contract for a banner network adapter: init with app key, user id and JSON config, then load,
 * reload or destroy banners. Init, load and reload each take the BannerCallback that receives
 * their results.
 */
package app.listener;

import com.ironsource.mediationsdk.ad_2;

import org.json.JSONObject;

public interface BannerAdapter{

	public void initBanners(String appKey, String userId, JSONObject config, BannerCallback bannerInitListener);

	public void loadBanner(ad_2 banner, JSONObject config, BannerCallback bannerLoadListener);

	public void reloadBanner(ad_2 banner, JSONObject config, BannerCallback bannerReloadListener);
	
	public void destroyBanner(JSONObject config);

	public boolean shouldBindBannerViewOnReload();

}
