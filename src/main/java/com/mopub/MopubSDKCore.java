/*
 * Gives the app one shared instance that holds no state of its own and is created on first
 * getInstance through the holder class. It also adapts the app's OnPluginResultListener to
 * BraneLinSDK's listener type, so SDK result events flow back to the caller. AppActivity uses that
 * path to turn them into JavaScript calls.
 */
package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.IPublic;
import com.branelin.BraneLinSDK;
import com.branelin.core.BranelinSDKCore;

/**
 * Process-wide facade that delegates each activity lifecycle call to BranelinSDKCore.
 */
public class MopubSDKCore implements IPublic {
    public interface OnPluginResultListener extends IPublic {
        void callBackToCocos(String eventName, String jsonData);
    }


    /**
     * The JVM initializes this holder only when getInstance first touches it, so creation is lazy
     * and guarded by class initialization without explicit locking.
     */
    private static class InstanceHolder {
        static MopubSDKCore instance = new MopubSDKCore();

        private InstanceHolder() {
        }
    }

    private MopubSDKCore() {
    }

    public static MopubSDKCore getInstance() {
        return InstanceHolder.instance;
    }

    public void onActivityCreate(Activity activity, Bundle bundle) {
        BranelinSDKCore.getInstance().onActivityCreate(activity, bundle);
    }

    public void onActivityStart(Activity activity) {
        BranelinSDKCore.getInstance().onActivityStart(activity);
    }

    public void onActivityResume(Activity activity) {
        BranelinSDKCore.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        BranelinSDKCore.getInstance().onActivityPause(activity);
    }

    public void onActivityStop(Activity activity) {
        BranelinSDKCore.getInstance().onActivityStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        BranelinSDKCore.getInstance().onActivityDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        BranelinSDKCore.getInstance().onActivityResult(activity,requestCode, resultCode, intent);
    }

    /**
     * This wraps the caller's listener in the BraneLinSDK listener type. Each call replaces the
     * previous registration with BraneLinSDK.
     */
    public void setCocosPluginListener(final OnPluginResultListener listener) {
        BraneLinSDK.setCocosPluginListener(new BraneLinSDK.OnPluginResultListener() {
            @Override
            public void callBackToCocos(String eventName, String jsonData) {
                // The listener is captured by the wrapper without a null check, so a null listener
                // fails only when the first event arrives.
                listener.callBackToCocos(eventName, jsonData);
            }
        });
    }
}
