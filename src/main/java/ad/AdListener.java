package ad;

/**
 * Callbacks of an ad unit's load and display. The holder group has default bodies, so a MultiAd
 * only implements the sub-ad group and a holder hears sub-ad results through the defaults.
 */
public interface AdListener {
    void onSubAdShow(AdUnit unit);

    void onSubAdReady(AdUnit unit);

    void onSubAdDismissed(AdUnit unit);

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
