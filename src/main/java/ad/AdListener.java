package ad;

/**
 * Callbacks of an ad unit's load and display. Every method has a default body, so a MultiAd
 * overrides the sub-ad group, a holder the holder group, and a holder hears sub-ad results
 * through the defaults.
 */
public interface AdListener {
    default void onSubAdLoadStart(AdUnit unit) {
    }

    default void onSubAdReady(AdUnit unit) {
    }

    default void onSubAdDismissed(AdUnit unit) {
    }

    default void onSubAdLoaded(AdUnit unit) {
        onLoaded(unit);
    }

    default void onSubAdError(AdUnit unit, Object error, String message) {
        onError(unit);
    }

    default void onLoaded(AdUnit ad) {
    }

    default void onClicked(AdUnit ad) {
    }

    default void onReward(AdUnit ad, Object arg, String reward) {
    }

    default void onClosed(AdUnit ad) {
    }

    default void onError(AdUnit ad) {
    }
}
