/*
 * Callbacks by which an interstitial place or slot reports load, display, failure, close, click
 * and expiry, each passing its InterstitialData.
 */
package ads.interstitial;

/**
 * Callbacks of an interstitial place or slot.
 */
public interface InterstitialListener {
    void notifyLoaded(InterstitialData data);

    void notifyShown(InterstitialData data);

    void notifyFailed(InterstitialData data);

    void notifyClosed(InterstitialData data);

    void notifyClicked(InterstitialData data);

    void notifyExpired(InterstitialData data);
}
