/*
 * Rewarded video entry points keyed by JSON ad unit settings. Init, the automatic-load fetch, the
 * availability check and show each take the settings, and all of them except the availability
 * check also take the RewardedVideoListener for that call.
 */
package app.listener;

import org.json.JSONObject;

public interface RewardedVideoApi {
    void addRewardedVideoListener(RewardedVideoListener rewardedVideoListener);
    void fetchRewardedVideoForAutomaticLoad(JSONObject adUnitSettings, RewardedVideoListener rewardedVideoListener);
    void initRewardedVideo(String appKey, String userId, JSONObject adUnitSettings, RewardedVideoListener rewardedVideoListener);
    boolean isRewardedVideoAvailable(JSONObject adUnitSettings);
    void removeRewardedVideoListener(RewardedVideoListener rewardedVideoListener);
    void showRewardedVideo(JSONObject adUnitSettings, RewardedVideoListener rewardedVideoListener);
}
