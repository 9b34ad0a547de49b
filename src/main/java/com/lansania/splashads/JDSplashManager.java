/*
 * Loads and shows one splash ad at a time from a JSON configuration, using shared static state.
 * init must run first: it parses the configuration, sets up the chosen network adapter, and then
 * calls launchSplash whether or not setup succeeded. launchSplash either hands a ready view to
 * SplashActivity or starts loadSplashAd, whose listener stores the view, serves any pending show
 * request, and reports events. Dismissal clears the view and the showing flag, so the next
 * showSplash starts a fresh load.
 */
package com.lansania.splashads;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.base.log.JMData;
import com.lansania.common.AdapterConfiguration;
import com.lansania.common.DefaultAdapterClasses;
import com.lansania.common.LansaNia;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.common.util.Json;
import com.lansania.common.util.Reflection;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.jlog.LManager;
import com.branelin.BraneLinSplashAdListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JDSplashManager {
    /**
     * Parsed "splash_class_data" map; it stays null until init parses it, and showSplash treats
     * null as meaning init has not run.
     */
    private static Map<String,String> splashConfig;
    /**
     * Set when a show is requested before a view is ready; onSplashLoaded clears it and shows the
     * ad.
     */
    private static boolean showPending;
    /**
     * True from launch until onSplashDismissed; while true, launchSplash does nothing and
     * hasSplash is false.
     */
    private static boolean adShowing;
    /**
     * True while a load is in flight; it is reset on load success, on load failure, or when
     * creating or starting the splash throws.
     */
    private static boolean loading;
    private static View splashView;
    /**
     * Optional outside listener; each callback checks it for null before forwarding.
     */
    public static BraneLinSplashAdListener adListener;

    /**
     * Finds this process's name by matching its pid in the running-process list, and returns the
     * default when the list is null, no entry matches, or a call throws.
     */
    private static String getCurrentProcessName(Context context, String defaultProcessName) {
        String processName = defaultProcessName;
        try{
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List processes = am.getRunningAppProcesses();
            if (processes == null) {
                return processName;
            }
            Iterator iterator = processes.iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static void init(final Context context) {
        LManager.ilog( "start init splash");
        final String currentProcessName = getCurrentProcessName(context, "unknown");
        String name = context.getPackageName();
        // Runs only in the process named exactly like the package, so for package "a.b" a process
        // named "a.b:remote" returns here.
        if(!currentProcessName.equals(name)){
            LManager.ilog("Application is no game launch");
            return;
        }
        String splash_class_data = LansaNia.getStringConfig("splash_class_data", context);
        // With no configuration, splashConfig stays null, and showSplash only records pending
        // requests without loading.
        if (splash_class_data == null) {
            Log.i( "LManager","Skip splash");
            return;
        }
        Map<String, String> configOb;
        try {
            configOb = Json.jsonStringToMap(splash_class_data);
        } catch (JSONException e) {
            // Malformed JSON yields an empty map, so network is null and networkName stays empty.
            configOb = new HashMap<>();
        }
        // Stored before the adapter lookup, so even if that lookup fails and init returns, a later
        // showSplash can still start a load.
        splashConfig = configOb;
        String network = configOb.get("network");
        if(TextUtils.isEmpty(network)){
            LManager.elog("Init splash---:splash_class_data not contain network");
        }
        String networkName = "";
        if (network != null) {
            // Unrecognised network values also leave networkName empty.
            switch (network) {
                case "mtg":
                    networkName = DefaultAdapterClasses.MTG_ADAPTER_CONFIGURATION.mClassName;
                    break;
                case "toutiao":
                    networkName = DefaultAdapterClasses.BYTECODE_ADAPTER_CONFIGURATION.mClassName;
                    break;
                case "ks":
                    networkName = DefaultAdapterClasses.KS_ADAPTER_CONFIGURATION.mClassName;
                    break;
                case "gdt":
                    networkName = DefaultAdapterClasses.GDT_ADAPTER_CONFIGURATION.mClassName;
                    break;
            }
        }
        AdapterConfiguration adapterConfiguration;
        try {
            adapterConfiguration = Reflection.instantiateClassWithEmptyConstructor(networkName,
                    AdapterConfiguration.class);
        } catch (Exception exception) {
            LManager.ilog("Init splash---:Unable to find class:" + networkName);
            LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Unable to find class " + networkName, exception );
            return ;
        }
        try{
            adapterConfiguration.initializeNetwork(context, configOb, new OnNetworkInitializationFinishedListener() {
                @Override
                public void onNetworkInitializationFinished(@NonNull Class<? extends AdapterConfiguration> adapterClass, @NonNull LansaNiaErrorCode errorCode) {
                    // The error code is ignored, so success and failure both move on to showing or
                    // loading.
                    launchSplash(context);
                }
            });
        }catch (Exception error){
            // A thrown setup error takes the same path as a finished one.
            launchSplash(context);
        }
    }

    /**
     * Shows at once when a view is ready and none is showing. Otherwise the request is remembered
     * and served in onSplashLoaded, and a load starts when init has run and none is running.
     */
    public static void showSplash(Context context) {
        Log.d("LManager","showing");
        if (hasSplash()) {
            launchSplash(context);
        } else {
            showPending = true;
            // The loading check stops a second concurrent load; the request stays pending until
            // the running load succeeds.
            if (splashConfig != null && !loading) {
                launchSplash(context);
            }
        }
    }
    public static boolean hasSplash(){
        return !adShowing && splashView != null;
    }

    private static void launchSplash(Context context) {
        Log.d("LManager","mayShowAd---" + splashView);
        if (!adShowing) {
            if (splashView != null) {
                Log.d("LManager","Will show ad.");
                // Set before launching so that any re-entrant call returns without launching
                // again.
                adShowing = true;
                SplashActivity.launch(context, splashView);
            } else {
                Log.d("LManager","Can not show ad.");
                loadSplashAd(context);
            }
        }
    }

    /**
     * Does nothing when no view is held; otherwise it tears down SplashActivity and drops the
     * view.
     */
    public static void destory(){
        if(splashView != null){
            SplashActivity.destroy();
            splashView = null;
        }
    }

    /**
     * Builds the report payload; for appid "12" and codeid "34" the placement is "12 34", and a
     * missing key appears as "null" through string concatenation.
     */
    private static Map<String, Object> buildReportParams(Map<String, String> config) {
        String network = config.get("network");
        if (network == null) {
            network = "unknow";
        }
        String appId = config.get("appid");
        String codeId = config.get("codeid");
        String placementId = appId + " " + codeId;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("SdkVersion", LManager.SdkVersion);
        eventParams.put("os", "ANDROID");
        eventParams.put("adSource", network);
        eventParams.put("adType", "splash");
        eventParams.put("adPlacementId", placementId);
        return eventParams;
    }

    private static void loadSplashAd(final Context context) {
        loading = true;
        JMData.onEvent(DefaultAdapterClasses.toEventName("myhubStartLoadAd"), buildReportParams(splashConfig));
        final String classname = JDSplashManager.splashConfig.get("custom-event-class-name");
        Log.d("LManager","run:"+ classname);
        try {
            // A missing or unloadable class name throws here and is handled by the catch below.
            CustomEventSplash splash =  CustomEventSplashFactory.create(classname);
            splash.loadSplash(context, splashConfig, new CustomEventSplash.CustomEventSplashListener() {
                @Override
                public void onSplashLoaded(View view) {
                    loading = false;
                    // The view is stored before launchSplash so that launchSplash finds it ready;
                    // showPending is cleared first to stop a repeat launch.
                    splashView = view;
                    Log.d("LManager","onSplashLoaded");
                    if (showPending) {
                        showPending = false;
                        launchSplash(context);
                    }
                    JMData.onEvent(DefaultAdapterClasses.toEventName("myhubSuccLoadAd"), buildReportParams(splashConfig));
                    if(adListener != null)adListener.onSplashLoaded();

                }
                @Override
                public void onSplashFailed(int code, String msg) {
                    // splashView stays null and showPending keeps its value, so a later successful
                    // load still serves an earlier request.
                    loading = false;
                    Log.e("LManager","onSplashFailed");
                    Map<String,Object> params = buildReportParams(splashConfig);
                    // For code 3 and msg "timeout", the reason becomes "3---timeout".
                    params.put("reason", code + "---" + msg);
                    JMData.onEvent(DefaultAdapterClasses.toEventName("myhubFailLoadAd"), params);
                    if(adListener != null)adListener.onSplashFailed(code,msg);
                }

                @Override
                public void onSplashShow() {
                    Log.e("LManager","onSplashShow");
                    if(adListener != null)adListener.onSplashShow();
                }
                @Override
                public void onSplashClicked() {
                    Log.e("LManager","onSplashClicked");
                    JMData.onEvent(DefaultAdapterClasses.toEventName("myhubClickAd"), buildReportParams(splashConfig));
                    if(adListener != null)adListener.onSplashClicked();
                }

                @Override
                public void onSplashDismissed() {
                    Log.d("LManager","onSplashDismissed");
                    // Resets the state so that hasSplash is false; no new load starts until
                    // launchSplash is called again.
                    adShowing = false;
                    splashView = null;
                    SplashActivity.destroy();
                    if(adListener != null)adListener.onSplashDismissed();
                }
            });
        } catch (Exception e) {
            // Clearing the flag lets a later showSplash retry the load.
            loading = false;
            Log.e("LManager","load Splash fail:" + e);
        }

    }

}
