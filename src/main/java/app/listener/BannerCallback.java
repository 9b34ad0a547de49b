/*
 * Receives results from a banner adapter: the created banner view with its FrameLayout layout
 * parameters, init success or failure, load failure, and user events such as clicks and a full
 * screen opening or being dismissed.
 */
package app.listener;

import android.view.View;
import android.widget.FrameLayout;

import app.common.ErrorInfo;

public interface BannerCallback {
    void setBannerView(View banner, FrameLayout.LayoutParams layoutParams);

    void onBannerInitFailed(ErrorInfo error);

    void onBannerAdClicked();

    void onBannerAdLeftApplication();

    void onBannerAdLoadFailed(ErrorInfo error);

    void onBannerAdScreenDismissed();

    void onBannerAdScreenPresented();

    void onBannerInitSuccess();
}
