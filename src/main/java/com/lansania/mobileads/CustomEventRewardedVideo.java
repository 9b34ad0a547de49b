package com.lansania.mobileads;

import android.app.Activity;

import com.lansania.common.LifecycleListener;

import java.util.Map;

/**
 * Adapter of a rewarded video network; it reports to the static callbacks of
 * LansaNiaRewardedVideoManager under its class and network id.
 */
public abstract class CustomEventRewardedVideo {
    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras,
                                                     Map<String, String> serverExtras) throws Exception;

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras,
                                                   Map<String, String> serverExtras) throws Exception;

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected abstract void onInvalidate();
}
