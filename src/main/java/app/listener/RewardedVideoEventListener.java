/*
 * Rewarded video callbacks in which every event names its ad unit id: load success or failure,
 * open, click, reward, close, and show failure, with an ErrorInfo on each failure.
 */
package app.listener;

import app.common.ErrorInfo;

public interface RewardedVideoEventListener {
    void onRewardedVideoAdClicked(String adUnitId);
    void onRewardedVideoAdClosed(String adUnitId);
    void onRewardedVideoAdLoadFailed(String adUnitId, ErrorInfo error);
    void onRewardedVideoAdLoadSuccess(String adUnitId);
    void onRewardedVideoAdOpened(String adUnitId);
    void onRewardedVideoAdRewarded(String adUnitId);
    void onRewardedVideoAdShowFailed(String adUnitId, ErrorInfo error);
}
