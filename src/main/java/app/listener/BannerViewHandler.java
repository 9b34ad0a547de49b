/*
 * Handles banner view events for an o_2 smash: load results, with a flag that separates a reload
 * from a first load; adding or updating the displayed view with its layout parameters; show
 * failures; destruction; clicks; and collapse.
 */
package app.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.o_2;

import app.common.ErrorInfo;

public interface BannerViewHandler {

    void onBannerLoadFailed(ErrorInfo error, o_2 smash, boolean isReload);

    void onBannerLoaded(o_2 smash);

    void addBannerView(o_2 smash, View bannerView, FrameLayout.LayoutParams layoutParams, boolean shouldBindBannerView);

    void onBannerShowFailed(ErrorInfo error, o_2 smash, boolean shouldBindBannerView);

    void onBannerDestroyed(o_2 smash);

    void updateBannerView(o_2 smash, View view, FrameLayout.LayoutParams layoutParams);

    void onBannerClicked(o_2 smash);

    void onBannerCollapsed(o_2 smash);
}
