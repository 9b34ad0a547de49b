/*
 * Events a rewarded video adapter instance reports, each passing the aw_2 smash it came from: the
 * load result, availability changes, open, shown, click, reward, end and close.
 */
package app.listener;

import com.ironsource.mediationsdk.aw_2;

import app.common.ErrorInfo;

public interface RewardedVideoInstanceListener{

	void onInstanceLoaded(aw_2 smash);

	void onInstanceLoadFailed(ErrorInfo error, aw_2 smash);

	void onInstanceAvailabilityChanged(boolean canShowAd, aw_2 smash);

	void onInstanceOpened(aw_2 smash);

	void onInstanceClosed(aw_2 smash);

	void onInstanceShown(aw_2 smash);

	void onInstanceClicked(aw_2 smash);

	void onInstanceRewarded(aw_2 smash);

	void onInstanceEnded(aw_2 smash);

}
