/*
 * Callbacks through which a video slot reports its load outcome, display, completion, reward,
 * click and close.
 */
package video;

/**
 * Internal callbacks of a video ad slot.
 */
public interface VideoDataListener {
    void onLoaded(VideoData data);

    void onLoadFailed(VideoData data, int errorCode, String errorMsg);

    void onAdShown(VideoData data);

    void onComplete(VideoData data);

    void onRewarded(VideoData data);

    void onAdClicked(VideoData data);

    void onAdClosed(VideoData data);
}
