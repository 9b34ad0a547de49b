/*
 * Rewarded video network adapter with init, load, an availability check, show, and an instance
 * listener for its events.
 */
package app.listener;

public interface RewardedVideoAdapter {

	void initAdapter(String appKey, String userId);

	void loadAd();

	boolean isAdAvailable();

	void showAd();

	void setInstanceListener(RewardedVideoInstanceListener listener);
}
