/*
 * Initializes TTAdSdk for the ad adapter and keeps the resulting TTAdNative in a static field,
 * from which TiktokInterstitial and TiktokRewardedVideo load ads. initializeNetwork takes the app
 * id from the configuration map, runs initSdk under a class lock and reports success or a
 * configuration error to the listener. The ad classes call initSdk themselves if that field is
 * still null.
 */
package com.mopub.mobileads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lansania.common.BaseAdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.Preconditions;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.mobileads.LansaNiaErrorCode;

import java.util.Map;

public class TiktokAdapterConfiguration extends BaseAdapterConfiguration {
    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        String adapterVersion = getAdapterVersion();
        return !TextUtils.isEmpty(adapterVersion)?adapterVersion.substring(0, adapterVersion.lastIndexOf('.')):"";
    }

    /**
     * Shared by every initSdk call. It changes only when a configuration map is passed, and
     * becomes null if that map has no appid key.
     */
    private static String APP_ID = "";

    @SuppressLint("LongLogTag")
    @Override
    public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration, @NonNull OnNetworkInitializationFinishedListener listener) {
        LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM, TAG, "TiktokAdapterConfiguration#initializeNetwork....");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        boolean initializationSuccess = false;
        // The class lock keeps concurrent initializeNetwork calls from interleaving their APP_ID
        // update and SDK init.
        synchronized (TiktokAdapterConfiguration.class) {
            try {
                if (configuration != null) {
                    APP_ID = configuration.get("appid");
                }else {
                    // Without a configuration map, a non-Activity context is only logged;
                    // initialization still proceeds with the current APP_ID.
                    if (!(context instanceof Activity)) {
                        Log.e("LManager", "Tiktok's initialization via " + ADAPTER_NAME + " not started. An Activity Context is needed.");
                    }
                }

                initSdk(context);
                // Success means initSdk returned without throwing; any exception leaves this
                // false, and the listener then gets a configuration error.
                initializationSuccess = true;
            } catch (Exception e) {
                LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing AdMob has encountered an exception.", e);
            }
        }

        if (initializationSuccess) {
            listener.onNetworkInitializationFinished(TiktokAdapterConfiguration.class,
                    LansaNiaErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        } else {
            listener.onNetworkInitializationFinished(TiktokAdapterConfiguration.class, LansaNiaErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    static void initSdk(Context context) {
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(APP_ID)
                        .useTextureView(true)
                        .appName("branelin")
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .supportMultiProcess(false)
                        .build());
        Log.e("LManager", "TiktokAds SDK is debug mode:false");
        // The interstitial and rewarded classes read this static handle directly and treat a
        // non-null value as an initialized SDK.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getLansaNiaNetworkName() {
        return NETWORK_NAME;
    }

    private static final String NETWORK_NAME = "tiktok";

    private static final String ADAPTER_VERSION = "3.1.7.4.0";

    static TTAdNative ttAdNative;
    private static final String TAG = "Tiktok";
    private static final String ADAPTER_NAME = TiktokAdapterConfiguration.class.getSimpleName();

}
