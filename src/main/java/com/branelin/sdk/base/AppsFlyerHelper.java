/*
 * Starts AppsFlyer tracking once per process with settings read from SdkInfo, and keeps the
 * install conversion data it reports. initAppsFlyer sets the key, customer user id, Android ID and
 * out-of-store options, starts tracking, registers a conversion listener, logs an init event, and
 * then runs the retention check. The listener turns each conversion value into a string, stores
 * the map for getConversionData, and passes it to the callback from setConversionCallback.
 * trackRetention saves two target dates in preferences on the first run and sends a one-time event
 * on a run that falls on either date.
 */
package com.branelin.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.base.device.FingerInfo;
import com.base.id.Puid;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.io.PreferencesUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.info.SdkInfo;

/**
 * Appsflyer 辅助类
 */
public class AppsFlyerHelper {

    public interface ConversionCallback {
        void onConversionData(Map<String, String> paramMap);
    }

    /**
     * Set only after every setup step before it succeeded; if one throws, the catch leaves it
     * false and the next call starts over.
     */
    private static boolean initialized = false;

    private static ConversionCallback conversionCallback;

    /**
     * Null until the first successful conversion callback; each callback replaces it with a new
     * map.
     */
    private static Map<String, String> conversionData;

    public static Map<String, String> getConversionData() {
        return conversionData;
    }

    /**
     * A callback set after the data arrived is not called for it, but getConversionData still
     * returns that data.
     */
    public static void setConversionCallback(ConversionCallback callback) {
        conversionCallback = callback;
    }

    public static void initAppsFlyer(final Context context) {
        if (initialized) {
            return;
        }
        try {
            LogUtil.i("testLog AppsFlyer init start");
            String AFKey = SdkInfo.getConfigStringOrDefault(SdkInfo.SdkInfoKey.KEY_APPSFLYER_KEY, context, "YOUR_APPSFLYER_DEV_KEY");
            // The key itself is masked in the log.
            LogUtil.i("initAppsfyler---AppsFlyerKey:" + (AFKey == null ? "null" : "***"));
            AppsFlyerProperties.getInstance().set("AppsFlyerKey", AFKey);
            String puid = Puid.getPuid(context);
            if (puid != null) {
                AppsFlyerLib.getInstance().setCustomerUserId(puid);
            }

            // The Android ID is read and logged either way, but is given to AppsFlyer only when
            // the config flag is true.
            boolean isCollectAndId = SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_AF_COLLECT_ANDROID_ID, false, context);
            String androidID = FingerInfo.getFinger(context).getAndroid_id(context);
            LogUtil.i("initAppsfyler---AF ver:" + AppsFlyerLib.getInstance().getSdkVersion()+"---androidID:"+ androidID);
            if (isCollectAndId) {
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                AppsFlyerLib.getInstance().setAndroidIdData(FingerInfo.getFinger(context).getAndroid_id(context));
            }
            AppsFlyerLib.getInstance().setCollectOaid(true);
            //设置非google play安装
            String outOfStoreChannel = SdkInfo.getConfigStringOrDefault(SdkInfo.SdkInfoKey.KEY_AF_OUT_OF_STORE, context, null);
            if (outOfStoreChannel != null) {
                AppsFlyerLib.getInstance().setOutOfStore(outOfStoreChannel);
            }
            //设置间隔时间
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);

            // The application context is passed so tracking holds no reference to an Activity.
            AppsFlyerLib.getInstance().startTracking(context.getApplicationContext(), AFKey);


            // Read once here so the same UID goes into the conversion map and the init event.
            final String afUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                    map.put("afuid", afUid);
                    BranelinSDKEvents.logSDKInfo("AFOnConversionDataReceived", map, new BranelinSDKModuleInfo("sdk", "sdkinit"));
                    LogUtil.i("onInstallConversionDataLoaded: " + map);

                    // String.valueOf turns a null value into the text "null" instead of dropping
                    // the key.
                    conversionData = new HashMap<>();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        conversionData.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }

                    if (null != conversionCallback) {
                        conversionCallback.onConversionData(conversionData);
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    LogUtil.e("onConversionDataFail:" + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    LogUtil.i("onAppOpenAttribution: " + map);
                }

                @Override
                public void onAttributionFailure(String s) {
                    LogUtil.i("onAttributionFailure:" + s);
                }
            });

            LogUtil.i("testLog AppsFlyer init finish:" + afUid);
            // Set after the listener is registered, so a later call does not register a second
            // one.
            initialized = true;
            BranelinSDKEvents.logSDKInfo("AFInit", new HashMap() {
                {
                    put("afuid", afUid);
                }
            }, new BranelinSDKModuleInfo("sdk", "sdkinit"));

            // Runs once per process, on the first successful init.
            trackRetention(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final String PREFS_NAME = "active_pre";
    private static final String KEY_FIRST_ACTIVE_NEXT_TWO_DATE = "first_active_next_two_date";//首次激活+1天
    private static final String KEY_FIRST_ACTIVE_NEXT_SEVEN_DATE = "first_active_next_seven_date";//首次激活+6天
    private static final String KEY_FINISH_TWO_RETENTION = "finish_two_retention";
    private static final String KEY_FINISH_SEVEN_RETENTION = "finish_seven_retention";

    /**
     * On the first run it only stores the dates and sends nothing. On later runs, each event is
     * sent when today's yyyyMMdd string equals its stored date, and a preference flag stops it
     * from being sent twice.
     */
    private static void trackRetention(Context context) {
        String nextTwoDate = PreferencesUtil.getString(context, PREFS_NAME, KEY_FIRST_ACTIVE_NEXT_TWO_DATE, null);
        String nextSevenDate = PreferencesUtil.getString(context, PREFS_NAME, KEY_FIRST_ACTIVE_NEXT_SEVEN_DATE, null);
        // Dates are formatted in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        String today = simpleDateFormat.format(date);
        if (StringUtil.isBlank(nextTwoDate) || StringUtil.isBlank(nextSevenDate)) {
            //初始化次日、第7天时间

            //计算次日激活时间
            Calendar nextTwoCale = Calendar.getInstance();
            nextTwoCale.setTime(date);
            int day = nextTwoCale.get(Calendar.DATE);
            // The lenient Calendar rolls an overflowing day into the next month: in a 31-day
            // month, day 31 plus 1 becomes the 1st of the following month.
            nextTwoCale.set(Calendar.DATE, day + 1);

            PreferencesUtil.putString(context, PREFS_NAME, KEY_FIRST_ACTIVE_NEXT_TWO_DATE, simpleDateFormat.format(nextTwoCale.getTime()));

            //计算7日激活时间
            Calendar nextSevenCale = Calendar.getInstance();
            nextSevenCale.setTime(date);
            int day1 = nextSevenCale.get(Calendar.DATE);
            // Adds 6, so counting the first day as day 1, the target is day 7.
            nextSevenCale.set(Calendar.DATE, day1 + 6);
            PreferencesUtil.putString(context, PREFS_NAME, KEY_FIRST_ACTIVE_NEXT_SEVEN_DATE, simpleDateFormat.format(nextSevenCale.getTime()));
        } else {


            if (!PreferencesUtil.getBoolean(context, PREFS_NAME, KEY_FINISH_TWO_RETENTION, false)) {
                // Only an exact match counts, so a missed date is never caught up. For example, a
                // first run on day 10 stores day 11, and a run first made on day 12 logs no event.
                if (nextTwoDate.equals(today)) {
                    // The flag is saved before the event is sent, so the event goes out at most
                    // once even if trackEvent throws.
                    PreferencesUtil.putBoolean(context, PREFS_NAME, KEY_FINISH_TWO_RETENTION, true);
                    LogUtil.i("logAFEvent---eventName:sdk_active_retention_2");
                    AppsFlyerLib.getInstance().trackEvent(context, "sdk_active_retention_2", null);
                } else {
                    LogUtil.i("logAFEvent---no next two");
                }
            } else {
                LogUtil.i("logAFEvent---sdk_active_retention_2 had logged");
            }


            if (!PreferencesUtil.getBoolean(context, PREFS_NAME, KEY_FINISH_SEVEN_RETENTION, false)) {
                if (nextSevenDate.equals(today)) {
                    PreferencesUtil.putBoolean(context, PREFS_NAME, KEY_FINISH_SEVEN_RETENTION, true);
                    LogUtil.i("logAFEvent---eventName:sdk_active_retention_7");
                    AppsFlyerLib.getInstance().trackEvent(context, "sdk_active_retention_7", null);

                } else {
                    LogUtil.i("logAFEvent---no next seven");
                }
            } else {
                LogUtil.i("logAFEvent---sdk_active_retention_7 had logged");
            }

        }
    }


    public static boolean isDebuggable(Context c) {
        try {
            // Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; any exception yields false.
            return (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断设备是否安装自检工具
     *
     * @param context
     * @return true-安装 false-没安装
     */
    public static boolean hasDebugHelper(Context context) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package for an exact name match; on Android 11 and later the list
        // holds only packages visible to this app.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null || packages.isEmpty()) {
            return false;
        }

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo thisInfo = packages.get(i);
            String pageName = thisInfo.packageName;

            if ("com.debug.helper".equals(pageName)) {
                return true;
            }
        }
        return false;
    }


}
