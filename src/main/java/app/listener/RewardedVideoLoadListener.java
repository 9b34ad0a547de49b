/*
 * Per-instance rewarded video events, each passing the ac_2 instance involved. Load success and
 * load failure each come in a plain form and in a form that also carries a duration, plus open,
 * shown, click, reward, close, and show failure with an ErrorInfo.
 */
package app.listener;

import com.ironsource.mediationsdk.ac_2;

import app.common.ErrorInfo;

public interface RewardedVideoLoadListener {
    void onInstanceLoaded(ac_2 instance);

    void onInstanceLoadedWithDuration(ac_2 instance, long duration);

    void onInstanceLoadFailed(ErrorInfo errorInfo, ac_2 instance);

    void onInstanceLoadFailedWithDuration(ErrorInfo errorInfo, ac_2 instance, long duration);

    void onInstanceOpened(ac_2 instance);

    void onInstanceShowFailed(ErrorInfo errorInfo, ac_2 instance);

    void onInstanceClosed(ac_2 instance);

    void onInstanceClicked(ac_2 instance);

    void onInstanceShown(ac_2 instance);

    void onInstanceRewarded(ac_2 instance);
}
