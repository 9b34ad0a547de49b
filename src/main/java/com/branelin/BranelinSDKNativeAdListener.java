package com.branelin;

import com.base.IPublic;

/**
 * Native ad events for the game, by the game's ad id.
 */
public interface BranelinSDKNativeAdListener extends IPublic {
    void onNativeAdDidShown(String adid);

    void onNativeAdClicked(String adid);

    void onNativeAdDismissed(String adid);
}
