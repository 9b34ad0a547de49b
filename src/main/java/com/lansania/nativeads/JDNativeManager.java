/*
 * Loads native ads for each ad unit and shows a loaded ad view as a separate window over the
 * activity, anchored at the top or bottom. LoadNative must come first: it prepares the shared
 * window parameters, a container for the unit and a loader whose load callback caches the ad view.
 * showTargetAdUnit then puts the cached view into its unit's container and adds that container to
 * the window manager. closeTargetAdUnit removes the container and sends the dismissal callbacks.
 * Show and close run their work through ThreadUtil.runOnMainThread, and all state lives in static
 * maps that every caller shares.
 */
package com.lansania.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.base.util.ThreadUtil;
import com.lansania.common.LansaNia;
import com.lansania.common.util.ReflectionTarget;
import com.jlog.LManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Static state keyed by ad unit ID: one loader, one cached ad view and one container per unit.
 * A close acts on the native unit of its game entry.
 */
public class JDNativeManager {

    public static String TAG = "LManager";
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams windowLayoutParams;
    /**
     * One loader per unit, kept across loads so that a repeated LoadNative reuses the same object
     * and listener.
     */
    private static Map<String, LansaNiaNative> lansaNiaNatives = new HashMap<>();
    /**
     * The latest ad view delivered for each unit; each successful load replaces the previous one.
     */
    private static Map<String, View> adViews = new HashMap<>();
    /**
     * Containers added to and removed from the window manager; close finds what to remove through
     * this map.
     */
    private static Map<String, FrameLayout> adContainers = new HashMap<>();

    @ReflectionTarget
    public static void LoadNative(final String adUnitID, Activity activity) {

        // The window manager and its parameters are built on the first load and again whenever a
        // load passes another activity, and are shared by every unit. Each show changes their
        // gravity.
        if (windowManager != activity.getSystemService(Context.WINDOW_SERVICE)) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowLayoutParams = new WindowManager.LayoutParams();
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowLayoutParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets key input, and touches outside the
            // ad window, reach the window beneath it, so the activity keeps focus while the ad is
            // shown.
            windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            // The window takes the full width and wraps the ad's height; its gravity is left for
            // showTargetAdUnit to set.
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // The container is created with the activity passed for this unit and is reused after that,
        // until a load passes another activity while the container is not on screen.
        final FrameLayout oldContainer = adContainers.get(adUnitID);
        // A container still on screen keeps its old context even when a load comes from another
        // activity. Replacing it would lose the only reference closeTargetAdUnit has for removing
        // it from the window.
        if (oldContainer == null
                || (oldContainer.getContext() != activity && !ViewCompat.isAttachedToWindow(oldContainer))) {
            adContainers.put(adUnitID, new FrameLayout(activity));
        }

        if (lansaNiaNatives == null) {
            lansaNiaNatives = new HashMap<String, LansaNiaNative>();
        }

        final LansaNiaNative lansaNiaNative;

        // A unit already known keeps its loader and callbacks; only a new request is issued below.
        if (lansaNiaNatives.containsKey(adUnitID)) {
            lansaNiaNative = lansaNiaNatives.get(adUnitID);
        } else {

            lansaNiaNative = new LansaNiaNative(activity, adUnitID,
                    new LansaNiaNative.LansaNiaNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(final NativeAd nativeAd) {
                            final View nativeAdView = nativeAd.getBaseNativeAd().getNativeAdView();

                            // With no ad view to show, the load is logged as an error and neither
                            // success nor failure is reported.
                            if (nativeAdView == null) {
                                LManager.elog("JDNativeManager---Fail to loadNativeAd---NativeAdView is not cached");

                                return;
                            }

                            // Later shows use this view; a view already added to a container by an
                            // earlier show stays there until that show is closed.
                            adViews.put(adUnitID, nativeAdView);

                            LManager.LansaniaSuccLoadAd("native", adUnitID, nativeAd.getAdResponse());

                            nativeAd.setLansaNiaNativeEventListener(new NativeAd.LansaNiaNativeEventListener() {
                                @Override
                                public void onImpression(View view) {
                                    // Each callback looks up the loader again by unit ID and
                                    // reports the game entry that the last showTargetAdUnit stored
                                    // on it.
                                    final LansaNiaNative lansaNiaNative = lansaNiaNatives.get(adUnitID);

                                    if (LansaNiaNative.gameNativeListener != null && lansaNiaNative != null) {
                                        LansaNiaNative.gameNativeListener.onNativeAdDidShown(lansaNiaNative.getCurrentTryToShowGameEntry());
                                    }
                                }

                                @Override
                                public void onClick(View view) {
                                    final LansaNiaNative lansaNiaNative = lansaNiaNatives.get(adUnitID);

                                    if (LansaNiaNative.gameNativeListener != null && lansaNiaNative != null) {
                                        LansaNiaNative.gameNativeListener.onNativeAdClicked(lansaNiaNative.getCurrentTryToShowGameEntry());
                                    }
                                }

                                @Override
                                public void onClose(View view) {
                                    final LansaNiaNative lansaNiaNative = lansaNiaNatives.get(adUnitID);

                                    if (lansaNiaNative != null) {
                                        // This closes this unit, through the game entry it was
                                        // last shown for, with callbacks enabled.
                                        JDNativeManager.closeTargetAdUnit(lansaNiaNative.getCurrentTryToShowGameEntry(), false);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNativeFail(final NativeErrorCode errorCode) {
                            LManager.LansaniaFailLoadAd("native", adUnitID, errorCode, 1);
                        }
                    }
            );

            lansaNiaNatives.put(adUnitID, lansaNiaNative);
        }

        // Runs on every call, including repeated calls for a unit that already has a loader.
        lansaNiaNative.makeRequest();

        LManager.ilog("JDNativeManager---LoadNative");
    }

    public static void showTargetAdUnit(final String gameEntry,
                                        final String adUnitID,
                                        final int position,
                                        final float margin) {

        // View and window changes belong on the main thread, so callers may invoke this from any
        // thread.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final View nativeAdView = adViews.get(adUnitID);

                // Nothing is shown until a load has cached an ad view for this unit.
                if (nativeAdView != null) {
                    final FrameLayout adContainer = adContainers.get(adUnitID);

                    if (adContainer == null) {
                        LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---The container is not cached");

                        return;
                    }

                    // A container that is already on screen is not added again: the window manager
                    // throws when a view it already holds is added a second time, so a second show
                    // without a close is refused here.
                    if (ViewCompat.isAttachedToWindow(adContainer)) {
                        LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---The container is attached to window");

                        return;
                    }

                    final LansaNiaNative lansaNiaNative = lansaNiaNatives.get(adUnitID);
                    if (lansaNiaNative != null) {
                        // Stored before the window is added, so the impression, click and close
                        // callbacks report this game entry.
                        lansaNiaNative.setCurrentTryToShowGameEntry(gameEntry);
                    }

                    FrameLayout.LayoutParams layoutParams;

                    if (nativeAdView.getLayoutParams() != null) {
                        // Existing params are reused and must be FrameLayout.LayoutParams. Each show
                        // sets all four margins again.
                        layoutParams = (FrameLayout.LayoutParams) nativeAdView.getLayoutParams();
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                    }

                    try {
                        // Position 0 anchors at the bottom and any other value at the top. For
                        // example, position 1 with margin 24.7 gives TOP gravity and a top margin
                        // of 24 px, because the cast truncates.
                        if (position == 0) {
                            windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            layoutParams.bottomMargin = (int) margin;
                            layoutParams.topMargin = 0;
                        } else {
                            windowLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
                            layoutParams.topMargin = (int) margin;
                            layoutParams.bottomMargin = 0;
                        }

                        // Ten dp of inset on each side, converted with the density of the
                        // container's context.
                        layoutParams.leftMargin = JDNativeManager.dp2px(adContainer.getContext(), 10.0f);
                        layoutParams.rightMargin = JDNativeManager.dp2px(adContainer.getContext(), 10.0f);

                        // The ad view may still be a child of this container from an earlier show.
                        // Clearing the children first keeps addView from being given a view that
                        // already has this parent.
                        adContainer.removeAllViews();
                        adContainer.addView(nativeAdView, layoutParams);

                        // The shared windowLayoutParams carry the gravity set above. Any exception
                        // from this block is only logged.
                        windowManager.addView(adContainer, windowLayoutParams);

                        LManager.ilog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---showNativeAdFixed---ad window added");
                    } catch (Exception e) {
                        LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---showException:" + e.toString());
                    }
                } else {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                            + adUnitID + "---Fail to showNativeAdFixed---No cache");
                }
            }
        });
    }

    /**
     * When skipCallbacks is true, the window is removed silently; when false, the close is also
     * reported to LManager and to the game listener.
     */
    public static void closeTargetAdUnit(final String gameEntry, final boolean skipCallbacks) {


        ThreadUtil.runOnMainThread(new Runnable() {
            public void run() {

                // The unit closed is the native unit of the game entry, as in showNativeAdFixed.
                final String adUnitID = LansaNia.getAdUnitId(gameEntry, "native");
                final FrameLayout adContainer = adContainers.get(adUnitID);

                if (adContainer != null) {
                    // A container that is not on screen is not removed, so a second close sends no
                    // second dismissal.
                    if (!ViewCompat.isAttachedToWindow(adContainer)) {
                        LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---The container is not attached to window");

                        return;
                    }

                    try {
                        windowManager.removeView(adContainer);

                        final LansaNiaNative lansaNiaNative = lansaNiaNatives.get(adUnitID);

                        // The callbacks report the game entry stored at show time, which can
                        // differ from the gameEntry passed here.
                        if (!skipCallbacks && lansaNiaNative != null) {
                            LManager.closePlayAd("native", adUnitID,
                                    lansaNiaNative.getCurrentTryToShowGameEntry(),
                                    lansaNiaNative.getAdResponse());
                            if (LansaNiaNative.gameNativeListener != null) {
                                LansaNiaNative.gameNativeListener.onNativeAdDismissed(lansaNiaNative.getCurrentTryToShowGameEntry());
                            }
                        }

                        LManager.ilog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---ad window removed");
                    } catch (Exception e) {
                        LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                                + adUnitID + "---closeException:" + e.toString());
                    }
                } else {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:"
                            + adUnitID + "---The " + adUnitID + " Container is cached");
                }
            }
        });
    }

    @ReflectionTarget
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }
}
