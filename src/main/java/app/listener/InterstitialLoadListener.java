/*
 * Per-instance interstitial events, each passing the r_2 instance involved. Load success and load
 * failure each come in a plain form and in a form that also carries a duration, plus open, close
 * and click.
 */
package app.listener;

import com.ironsource.mediationsdk.r_2;

import app.common.ErrorInfo;

public interface InterstitialLoadListener {
    void onInstanceLoaded(r_2 instance);

    void onInstanceLoadedWithDuration(r_2 instance, long duration);

    void onInstanceLoadFailed(ErrorInfo errorInfo, r_2 instance);

    void onInstanceLoadFailedWithDuration(ErrorInfo errorInfo, r_2 instance, long duration);

    void onInstanceOpened(r_2 instance);

    void onInstanceClosed(r_2 instance);

    void onInstanceClicked(r_2 instance);
}
