/*
 * Interstitial network adapter that is initialized with an Activity, app key and user id, loads
 * ads, and reports events to an InterstitialInstanceListener.
 */
package app.listener;

import android.app.Activity;

public interface InterstitialAdapter {
    void destroyAdapter();

    boolean isAdAvailable();

    void setInstanceListener(InterstitialInstanceListener listener);

    void initAdapter(Activity activity, String appKey, String userId);

    void loadAd(String passive);
}
