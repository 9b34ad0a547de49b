/*
 * Application subclass that, on process start, installs a filter for uncaught exceptions, routes
 * analytics events from EventListeners to MobclickAgent, then initializes the ad, Firebase, Umeng,
 * video and event SDKs in a fixed order. It also holds process-wide state: the App instance, one
 * Gson and one OkHttpClient shared through static getters, and the mutable UID and INVITE_CODE
 * strings. The advertising ID is read on a background thread and stored through
 * DisplayUtils.saveString.
 */
package com.bridalix.starrry;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.LogTools;
import com.appsflyer.events.Events;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import analytics.AnalyticsListener;
import app.core.SdkCore;
import app.util.EventListeners;
import app.util.XorCipher;
import app.util2.DisplayUtils;

import java.util.Map;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    /**
     * Set at the start of onCreate, before any initialization, so it is null only until the
     * Application has been created.
     */
    public static App instance;
    private static Gson gson = new Gson();
    /**
     * One client for the whole process, so every caller of getOkHttpClient shares its connection
     * pool and dispatcher.
     */
    private static OkHttpClient sOkHttpClient = new OkHttpClient();
    public static String UID = "";
    public static String INVITE_CODE = "";

    public static Gson getGson() {
        return gson;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Installed first so the exception filter is in place before the SDKs below start their
        // own threads.
        fixGMSException();

        // Each of the three event forms is passed unchanged to MobclickAgent, which initUM
        // configures later in onCreate.
        EventListeners.setListener(new AnalyticsListener() {

            @Override
            public void onEvent(Context context, String eventId) {
                MobclickAgent.onEvent(context, eventId);
            }

            @Override
            public void onEvent(Context context, String eventId, String label) {
                MobclickAgent.onEvent(context, eventId, label);
            }

            @Override
            public void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
                MobclickAgent.onEventValue(context, eventId, map, du);
            }

        });

        initMain();
    }

    private void initMain() {
        AudienceNetworkAds.initialize(getApplicationContext());
        // SdkCore is initialized before its debug flag is set, and that flag follows
        // GameHelper.isEnabled().
        SdkCore.init(this, XorCipher.xorToString(new byte[]{}, ""));
        SdkCore.setDebugBuild(GameHelper.isEnabled());
        FirebaseApp.initializeApp(this);
        DisplayUtils.setReflectionAccess();
        // The lookup runs alongside the remaining initialization, and the ID is written to storage
        // whenever it finishes.
        fetchIDFA();
        initUM();
        VideoManager.getInstance().init(instance);
        LogTools.setIsDebug(false);
        Events.init(this);
    }

    private void initUM() {
        // Stays null when resources, configuration or locale is missing; otherwise it holds a
        // Locale.toString value such as "en_US".
        String locale = null;
        if (getResources() != null && getResources().getConfiguration() != null) {
            if (getResources().getConfiguration().locale != null)
                locale = getResources().getConfiguration().locale.toString();
        }

        if (locale == null) {
            locale = null;
        }

        UMConfigure.init(this, XorCipher.xorToString(new byte[]{}, ""), locale, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void fixGMSException() {
        try {
            // Any exception while wrapping the handler is dropped so that onCreate continues.
            handleGMSException();
        } catch (Exception e) {

        }
    }

    // Swallows known GMS crashes on background threads, forwards everything else
    private void handleGMSException() {
        // Captured before it is replaced, so that any exception the filter does not match is
        // handed on to the previous handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (!isGMSException(thread, throwable))
                    defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    private boolean isGMSException(Thread thread, Throwable throwable) {
        // A null throwable, or any throwable on the thread with id 1, is never swallowed.
        if (throwable == null || thread.getId() == 1)
            return false;

        if (throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
            // Matches only when the top stack frame's text contains one marker and the message
            // contains another. A throwable with an empty stack trace or a null message is
            // forwarded.
            return throwable.getStackTrace()[0].toString()
                    .contains(XorCipher.xorToString(new byte[]{}, "")) && throwable.getMessage() != null
                    && throwable.getMessage()
                    .contains(XorCipher.xorToString(new byte[]{}, ""));

        }

        return false;
    }

    private void fetchIDFA() {
        // getAdvertisingIdInfo blocks and cannot run on the main thread, so it runs here. If it
        // fails, nothing is stored.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    final String id = adInfo.getId();
                    adInfo.isLimitAdTrackingEnabled();

                    DisplayUtils.saveString(App.this, XorCipher.xorToString(new byte[]{}, ""),
                            id);
                } catch (Exception e) {

                }
            }
        };
        thread.start();
    }
}
