/*
 * App-facing rewarded video callbacks: the init result, availability changes, the show cycle from
 * open and start through reward, click, end and close or show failure, load readiness or failure,
 * and a visibility event.
 */
package app.listener;

import app.common.ErrorInfo;

public interface RewardedVideoListener {

    // initializer
    void onRewardedVideoInitFailed(ErrorInfo error);

    void onRewardedVideoInitSuccess();

    // availability
    void onRewardedVideoAvailabilityChanged(boolean availability);

    // events
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdShowFailed(ErrorInfo error);

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdClicked();

    //load
    void onRewardedVideoAdLoadFailed(ErrorInfo error);

    void onRewardedVideoAdReady();

    void onRewardedVideoAdVisible();

}
