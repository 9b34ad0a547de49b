/*
 * Contract for a rewarded-video source: it is initialized with an activity, app key and user id,
 * reports through a listener, and shows a video by placement name.
 */
package app.listener;

import android.app.Activity;

public interface PlacementRewardedVideoApi {
    boolean isAvailable();

    void initialize(Activity activity, String appKey, String userId);

    void setListener(PlacementRewardedVideoListener rewardedVideoListener);

    void showRewardedVideo(String placementName);
}
