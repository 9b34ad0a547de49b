package app.listener;

import android.app.Activity;

/**
 * Rewarded video entry point; isAvailable reports current availability before showRewardedVideo.
 */
public interface RewardedVideoApi2 {
    boolean isAvailable();

    void initialize(Activity activity, String appKey, String userId);

    void setListener(RewardedVideoListener2 rewardedVideoListener);

    void showRewardedVideo(String placementName);
}
