package com.branelin;

import com.base.IPublic;

/**
 * Rewarded video events for the game, by the game's ad id; info is the ad's JSON info.
 */
public interface BraneLinRewardedVideoListener extends IPublic {
    void onRewardedVideoStarted(String adid, String info);

    void onRewardedVideoPlaybackError(String adid, int code, String msg);

    void onRewardedVideoClicked(String adid, String info);

    void onRewardedVideoClosed(String adid, String info);

    void onRewardedVideoCompleted(String adid, String info);
}
