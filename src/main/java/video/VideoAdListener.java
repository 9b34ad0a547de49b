/*
 * Lets a business listener be passed wherever slot callbacks are expected: each default slot
 * callback forwards to the matching onVideoAd method, so implementers write only the business
 * methods.
 */
package video;

/**
 * The business side's video callbacks, bridged from the slot's internal callbacks.
 */
public interface VideoAdListener extends VideoDataListener {
    /**
     * None of the default bridges below calls this one, so load starts arrive only through direct
     * calls.
     */
    void onVideoAdLoadStart(VideoData ad);

    void onVideoAdLoaded(VideoData ad);

    void onVideoAdFailedToLoad(VideoData ad, int errorCode, String errorMsg);

    void onVideoAdOpen(VideoData ad);

    void onVideoAdRewarded(VideoData ad);

    void onVideoAdClick(VideoData ad);

    void onVideoAdClosed(VideoData ad);

    @Override
    default void onLoaded(VideoData data) {
        onVideoAdLoaded(data);
    }

    @Override
    default void onLoadFailed(VideoData data, int errorCode, String errorMsg) {
        onVideoAdFailedToLoad(data, errorCode, errorMsg);
    }

    @Override
    default void onAdShown(VideoData data) {
        onVideoAdOpen(data);
    }

    /**
     * Completion has no business counterpart and is dropped; rewards reach the business side only
     * through onRewarded.
     */
    @Override
    default void onComplete(VideoData data) {
    }

    @Override
    default void onRewarded(VideoData data) {
        onVideoAdRewarded(data);
    }

    @Override
    default void onAdClicked(VideoData data) {
        onVideoAdClick(data);
    }

    @Override
    default void onAdClosed(VideoData data) {
        onVideoAdClosed(data);
    }
}
