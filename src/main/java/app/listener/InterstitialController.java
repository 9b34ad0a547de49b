/*
 * Controls an interstitial adapter through init, an availability check, show and destroy, and
 * sends load events to a RewardedVideoLoadListener.
 */
package app.listener;

public interface InterstitialController {
    void setLoadListener(RewardedVideoLoadListener listener);
    void initAdapter(String appKey, String userId);
    boolean isAdAvailable();
    void showInterstitial();
    void destroyAdapter();
}
