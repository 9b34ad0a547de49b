/*
 * Callbacks through which a rewarded-video source reports availability changes and each stage of
 * an ad: opened, started, ended, closed, clicked, rewarded with its placement, or failed to show
 * with error details.
 */
package app.listener;

import app.placement.Placement;
import app.common.ErrorInfo;

public interface PlacementRewardedVideoListener {
    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdClicked(Placement placement);

    void onRewardedVideoAdShowFailed(ErrorInfo errorInfo);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdOpened();
}
