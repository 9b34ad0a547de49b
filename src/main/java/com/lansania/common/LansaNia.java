/*
 * getAbSettingFromServer fetches the settings on a background thread and posts applySettings to
 * the main thread, which stores them and calls startAds. onStart and onResume also call startAds,
 * so ads start on whichever of the two arrives last. All state is static and shared: adUnits in
 * server order, networks, onlineParams, a weak Activity reference, and the started set that stops
 * networks and units from starting twice. setUnityAdsCallBack and setCocosAdsCallBack each
 * register one callback object for the rewarded, interstitial and native listeners, and it
 * forwards every event to the game engine as a JSON string.
 */
package com.lansania.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.base.network.HeaderManager;
import com.base.util.ThreadUtil;
import com.branelin.BraneLinInterstitialAdListener;
import com.branelin.BraneLinRewardedVideoListener;
import com.branelin.BraneLinSDK;
import com.branelin.BranelinSDKNativeAdListener;
import com.jlog.AdsServerConfig;
import com.jlog.LManager;
import com.lansania.common.util.Reflection;
import com.lansania.mobileads.AdResponse;
import com.lansania.mobileads.JDBannerManager;
import com.lansania.mobileads.JDInterstitalManager;
import com.lansania.mobileads.JDRewardManager;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.lansania.mobileads.LansaNiaRewardedVideos;
import com.lansania.nativeads.JDNativeManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ad SDK core. It asks the ad server for the A/B settings of the game (string settings, online
 * params, the networks to initialize and the ad units with their game entry and adapter class),
 * keeps them, and once it has them and a game Activity, initializes the networks and starts the
 * managers' loads of every ad unit.
 */
public class LansaNia {
    /**
     * Receives the events LManager builds; paramMap maps String keys to values.
     */
    public interface AdsEventInterface {
        void onEvent(String eventName, Map paramMap);
    }

    /**
     * EngineCallBack passes the event name as msg and the JSON payload as tid.
     */
    public interface OnPluginResultListener {
        void callBackToCocos(String msg, String tid);
    }

    /**
     * Called on the main thread with the whole online-param map after each settings answer.
     */
    public interface InGameOnlineParamsListener {
        void onlineParamsUpdate(Map<String, String> onlineParams);
    }

    /**
     * Preference file written by applySettings and read by getStringConfig, so the values survive
     * restarts.
     */
    private static final String PREFS = "lansania_ab_settings";
    /**
     * Name of the receiving object passed to UnitySendMessage.
     */
    private static final String UNITY_OBJECT = "MopubUnityPlugin";
    private static OnPluginResultListener cocosPluginListener;
    private static InGameOnlineParamsListener onlineParamsListener;
    /**
     * Replaced as a whole by each settings answer; it is null before the first one.
     */
    private static Map<String, String> onlineParams;
    /**
     * Keyed by ad unit id in server order; a later answer overwrites units with the same id and
     * keeps units it no longer lists.
     */
    private static final Map<String, AdResponse> adUnits = new LinkedHashMap<>();
    /**
     * Replaced only when an answer contains a networks object; otherwise the previous value stays.
     */
    private static JSONObject networks = new JSONObject();
    /**
     * A weak reference, so the SDK does not keep a finished Activity alive. onResume sets it, and
     * onDestroy clears it only for the same Activity.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * The networks initialized and the ad units loading, so that a later answer starts only new ones.
     */
    private static final Set<String> started = new HashSet<>();

    /**
     * Returns at once. Any failure, such as a network error, an unparsable body or a non-zero
     * state code, is only logged and leaves the previous settings in place.
     */
    public static void getAbSettingFromServer(final String key, final String puid, Context context) {
        // Keeps the application context where there is one, so the posted work does not hold an
        // Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the background thread. applySettings is posted to the main thread
                    // because it changes shared static state and starts ad loads.
                    final JSONObject data = requestSettings(key, puid);
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            applySettings(appContext, data);
                        }
                    });
                } catch (Exception e) {
                    LManager.elog("getAbSettingFromServer---" + key + "---error:" + e);
                }
            }
        });
    }

    private static JSONObject requestSettings(String key, String puid) throws Exception {
        // key and puid are URL-encoded, and String.valueOf turns a null puid into the text "null".
        // sdk_version and model_ver are appended without encoding.
        String url = AdsServerConfig.getSettingsUrl() + "?key=" + URLEncoder.encode(key, "UTF-8")
                + "&puid=" + URLEncoder.encode(String.valueOf(puid), "UTF-8")
                + "&sdk_version=" + LManager.SdkVersion + "&model_ver=" + AdsServerConfig.config;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 10 s to connect and 10 s for each read, so a stalled server fails the request
            // instead of holding the thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The headers must be set before getResponseCode, which sends the request.
            for (Map.Entry<String, String> header : HeaderManager.getInstance().getHeadersMap().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A non-2xx response reads the error stream, so the server's JSON body still reaches
            // the state check. A null stream leaves the body empty, and the parse below then
            // throws.
            InputStream in = conn.getResponseCode() / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The body must hold a "state" object and a "data" object; if either is missing, a
            // JSONException is thrown.
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            JSONObject state = answer.getJSONObject("state");
            // A missing code reads as 0 and passes. Any other code becomes an exception carrying
            // the code and msg; for example, code 5 with msg "x" gives "5 x".
            if (state.optInt("code") != 0) {
                throw new Exception(state.optInt("code") + " " + state.optString("msg"));
            }
            return answer.getJSONObject("data");
        } finally {
            // Runs on success and on every failure, including the state-code exception.
            conn.disconnect();
        }
    }

    /**
     * Keeps the string settings in preferences (getStringConfig reads them on later launches too),
     * hands the online params on and starts the ads.
     */
    private static void applySettings(Context context, JSONObject data) {
        // Each answer adds or overwrites keys, and keys absent from it keep their stored values.
        JSONObject settings = data.optJSONObject("settings");
        if (settings != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String name = keys.next();
                editor.putString(name, settings.optString(name));
            }
            // apply writes to disk asynchronously, but getStringConfig in the same process sees
            // the new values at once.
            editor.apply();
        }
        // Built fresh each time, so online params missing from this answer disappear, unlike the
        // string settings.
        Map<String, String> params = new HashMap<>();
        JSONObject online = data.optJSONObject("online_params");
        if (online != null) {
            for (Iterator<String> keys = online.keys(); keys.hasNext(); ) {
                String name = keys.next();
                params.put(name, online.optString(name));
            }
        }
        onlineParams = params;
        if (data.optJSONObject("networks") != null) {
            networks = data.optJSONObject("networks");
        }
        JSONArray units = data.optJSONArray("ad_units");
        // A missing ad_units array leaves adUnits as it was.
        for (int i = 0; units != null && i < units.length(); i++) {
            AdResponse unit = new AdResponse(units.optJSONObject(i));
            adUnits.put(unit.getAdUnitId(), unit);
        }
        LManager.ilog("LansaNia---settings:" + adUnits.keySet());
        // The listener is notified before startAds runs, so it receives the params before this
        // pass starts any new load.
        if (onlineParamsListener != null) {
            onlineParamsListener.onlineParamsUpdate(onlineParams);
        }
        // Does nothing yet if no Activity has resumed; a later onResume starts the ads instead.
        startAds();
    }

    /**
     * Returns null for keys never received, including on first launch before any answer arrives.
     */
    public static String getStringConfig(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static AdResponse getAdResponse(String adUnitId) {
        // A null id gives null without a map lookup.
        return adUnitId == null ? null : adUnits.get(adUnitId);
    }

    /**
     * The ad unit of the given type that the ad server set up for a game entry; an id that names no
     * entry is taken as an ad unit id.
     */
    public static String getAdUnitId(String gameEntry, String adType) {
        // Scans in server order, and the first unit matching both type and entry wins. For
        // example, with two banner units for the same entry, the one listed first is returned.
        for (AdResponse unit : adUnits.values()) {
            if (unit.getAdType().equals(adType) && unit.getGameEntry().equals(gameEntry)) {
                return unit.getAdUnitId();
            }
        }
        // If nothing matches, the input comes back unchanged, so passing a real ad unit id also
        // works.
        return gameEntry;
    }

    public static String getGameEntry(String adUnitId) {
        AdResponse unit = getAdResponse(adUnitId);
        // Null for an unknown id, and an empty string when the unit's JSON had no game_entry.
        return unit == null ? null : unit.getGameEntry();
    }

    /**
     * Once there are ad units and an Activity: initializes the networks and the rewarded video,
     * hands rewarded events on, and loads every ad unit not loading yet through its manager.
     */
    private static void startAds() {
        // The WeakReference may already be cleared even if onDestroy was never called.
        final Activity activity = activityRef == null ? null : activityRef.get();
        // Pending units are collected first, so a call with nothing new skips network
        // initialization as well.
        List<AdResponse> pending = new ArrayList<>();
        for (AdResponse unit : adUnits.values()) {
            if (!started.contains(unit.getAdUnitId())) {
                pending.add(unit);
            }
        }
        // If either the Activity or pending units are missing, everything is deferred. Nothing is
        // marked started, so a later call tries again.
        if (activity == null || pending.isEmpty()) {
            return;
        }
        // The keys are adapter class names. started.add returns false for a class seen before, so
        // each network is attempted at most once per process, even across answers.
        for (Iterator<String> names = networks.keys(); names.hasNext(); ) {
            String className = names.next();
            if (!started.add(className)) {
                continue;
            }
            try {
                Map<String, String> configuration = new HashMap<>();
                // Each network's value must be a JSON object whose entries become the string
                // configuration. A non-object value throws and is logged, and its class stays in
                // started.
                JSONObject values = networks.getJSONObject(className);
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    configuration.put(name, values.optString(name));
                }
                // The class must exist, implement AdapterConfiguration and have a no-argument
                // constructor; otherwise Reflection throws into the catch below.
                Reflection.instantiateClassWithEmptyConstructor(className, AdapterConfiguration.class)
                        .initializeNetwork(activity, configuration, new OnNetworkInitializationFinishedListener() {
                            @Override
                            public void onNetworkInitializationFinished(Class<? extends AdapterConfiguration> adapterClass, LansaNiaErrorCode errorCode) {
                                // The result is only logged; the loads below start without waiting
                                // for it.
                                LManager.ilog("LansaNia---" + adapterClass.getSimpleName() + ":" + errorCode);
                            }
                        });
            } catch (Exception e) {
                LManager.elog("LansaNia---can't initialize " + className + ":" + e);
            }
        }
        try {
            // Looked up as a declared method and made accessible, then called with an empty
            // settings array. It runs on every pass that has pending units.
            Method init = LansaNiaRewardedVideos.class.getDeclaredMethod("initializeRewardedVideo", Activity.class, MediationSettings[].class);
            init.setAccessible(true);
            init.invoke(null, activity, new MediationSettings[0]);
        } catch (Exception e) {
            LManager.elog("LansaNia---initializeRewardedVideo:" + e);
        }
        // Also repeated on every pass that has pending units.
        LansaNiaRewardedVideos.setLoadRewardedVideoListener();
        for (AdResponse unit : pending) {
            String id = unit.getAdUnitId();
            // A unit is marked started before it loads, so each unit id loads once per process,
            // even if its type matches no case.
            started.add(id);
            // Types are compared exactly; for example, "Reward" falls through to default.
            switch (unit.getAdType()) {
                case "reward":
                    JDRewardManager.ManagerLoadRewardedVideo(id);
                    break;
                case "interstitial":
                    // Interstitial, banner and native loads need the Activity; rewarded loads take
                    // only the id.
                    JDInterstitalManager.LoadInterstitial(id, activity);
                    break;
                case "banner":
                    JDBannerManager.LoadBanner(id, activity);
                    break;
                case "native":
                    JDNativeManager.LoadNative(id, activity);
                    break;
                default:
                    LManager.elog("LansaNia---unknown ad type:" + unit.getAdType());
            }
        }
    }

    public static void setCocosPluginListener(OnPluginResultListener listener) {
        cocosPluginListener = listener;
    }

    public static OnPluginResultListener getCocosPluginListener() {
        return cocosPluginListener;
    }

    public static void showDebugLog(boolean value) {
        LManager.debug = value;
    }

    public static void setInGameOnlineParamsListener(InGameOnlineParamsListener listener) {
        onlineParamsListener = listener;
    }

    public static void onStart(Activity activity) {
        // Same as onResume: records the Activity and tries to start the ads.
        onResume(activity);
    }

    public static void onResume(Activity activity) {
        // Each resume replaces the reference, so the most recently resumed Activity is used for
        // new loads.
        activityRef = new WeakReference<>(activity);
        startAds();
    }

    public static void onPause(Activity activity) {
        LManager.ilog("LansaNia---onPause");
    }

    public static void onStop(Activity activity) {
        LManager.ilog("LansaNia---onStop");
    }

    public static void onDestroy(Activity activity) {
        // Clears the reference only when the destroyed Activity is the current one. Destroying an
        // older Activity after a newer one has resumed keeps the newer one.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    /**
     * Ad events go to the Unity game as UnitySendMessage(object, event, JSON).
     */
    public static void setUnityAdsCallBack() {
        setEngineCallBack(true);
    }

    /**
     * Ad events go to the Cocos plugin listener as callBackToCocos(event, JSON).
     */
    public static void setCocosAdsCallBack() {
        setEngineCallBack(false);
    }

    private static void setEngineCallBack(final boolean unity) {
        EngineCallBack callBack = new EngineCallBack() {
            @Override
            void send(String event, String json) {
                // The Cocos branch reads cocosPluginListener at send time. A listener set later
                // therefore still gets events, and events sent while it is null are dropped.
                if (unity) {
                    UnityPlayer.UnitySendMessage(UNITY_OBJECT, event, json);
                } else if (cocosPluginListener != null) {
                    cocosPluginListener.callBackToCocos(event, json);
                }
            }
        };
        // One object serves all three listener kinds.
        BraneLinSDK.setRewardedVideoListener(callBack);
        BraneLinSDK.setInterstitialListener(callBack);
        BraneLinSDK.setNativeListener(callBack);
    }

    private abstract static class EngineCallBack implements BraneLinRewardedVideoListener,
            BraneLinInterstitialAdListener, BranelinSDKNativeAdListener {
        abstract void send(String event, String json);

        /**
         * Builds a payload with adid and info, and native events pass a null info.
         */
        private void send(String event, String adid, String info) {
            try {
                // If building the JSON fails, the error is logged and that event is not delivered.
                send(event, new JSONObject().put("adid", adid).put("info", info).toString());
            } catch (Exception e) {
                LManager.elog("LansaNia---" + event + ":" + e);
            }
        }

        /**
         * Error payloads carry code and msg in place of info.
         */
        private void sendError(String event, String adid, int code, String msg) {
            try {
                send(event, new JSONObject().put("adid", adid).put("code", code).put("msg", msg).toString());
            } catch (Exception e) {
                LManager.elog("LansaNia---" + event + ":" + e);
            }
        }

        public void onRewardedVideoStarted(String adid, String info) {
            send("onRewardedVideoStarted", adid, info);
        }

        public void onRewardedVideoPlaybackError(String adid, int code, String msg) {
            sendError("onRewardedVideoPlaybackError", adid, code, msg);
        }

        public void onRewardedVideoClicked(String adid, String info) {
            send("onRewardedVideoClicked", adid, info);
        }

        public void onRewardedVideoClosed(String adid, String info) {
            send("onRewardedVideoClosed", adid, info);
        }

        public void onRewardedVideoCompleted(String adid, String info) {
            send("onRewardedVideoCompleted", adid, info);
        }

        public void onInterstitialLoaded(String adid, String info) {
            send("onInterstitialLoaded", adid, info);
        }

        public void onInterstitialFailed(String adid, int code, String msg) {
            sendError("onInterstitialFailed", adid, code, msg);
        }

        public void onInterstitialShown(String adid, String info) {
            send("onInterstitialShown", adid, info);
        }

        public void onInterstitialClicked(String adid, String info) {
            send("onInterstitialClicked", adid, info);
        }

        public void onInterstitialDismissed(String adid, String info) {
            send("onInterstitialDismissed", adid, info);
        }

        public void onNativeAdDidShown(String adid) {
            send("onNativeAdDidShown", adid, null);
        }

        public void onNativeAdClicked(String adid) {
            send("onNativeAdClicked", adid, null);
        }

        public void onNativeAdDismissed(String adid) {
            send("onNativeAdDismissed", adid, null);
        }
    }
}
