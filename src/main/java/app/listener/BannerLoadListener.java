/*
 * Per-instance banner events, each passing the t_2 instance involved: load success and load
 * failure, each in a plain form and in a form that also carries a duration, plus open, close,
 * click and shown.
 */
package app.listener;

import com.ironsource.mediationsdk.t_2;

import app.common.ErrorInfo;

public interface BannerLoadListener {
    void onInstanceLoaded(t_2 instance);

    void onInstanceLoadedWithDuration(t_2 instance, long duration);

    void onInstanceLoadFailed(ErrorInfo errorInfo, t_2 instance);

    void onInstanceLoadFailedWithDuration(ErrorInfo errorInfo, t_2 instance, long duration);

    void onInstanceOpened(t_2 instance);

    void onInstanceClosed(t_2 instance);

    void onInstanceClicked(t_2 instance);

    void onInstanceShown(t_2 instance);
}
