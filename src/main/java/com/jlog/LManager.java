/*
 * Builds one parameter map for each ad event (a load success or failure, a click, a close) and
 * hands it to the registered AdsEventInterface. Each public event method goes through sendEvent,
 * which adds the SDK version, the OS, the placement, the network and the three ids held in static
 * fields, and renames the template with DefaultAdapterClasses.toEventName. sendEvent logs the
 * event when debug is on and forwards it only when sendEventBySDk is true and a listener is set.
 * sendEvent reads the puid field directly, so it carries whatever injectPuid or an earlier getPuid
 * call left there.
 */
package com.jlog;

import android.content.Context;
import android.util.Log;

import com.base.id.Puid;
import com.lansania.common.DefaultAdapterClasses;
import com.lansania.common.LansaNia;
import com.lansania.mobileads.AdResponse;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.lansania.nativeads.NativeErrorCode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's log and ids: every ad event gets the SDK's common parameters and goes to the
 * event interface set by initAds, while sendEventBySDk is on.
 */
public class LManager {
    /**
     * Sent with every event, and also sent as the sdk_version query parameter of the settings
     * request.
     */
    public static String SdkVersion = "2.7.4";
    /**
     * When false, events are still built and debug-logged but never reach mAdsEventInterface.
     */
    public static boolean sendEventBySDk = false;
    /**
     * Receiver of every event; while it is null, events are dropped even when sendEventBySDk is
     * true.
     */
    public static LansaNia.AdsEventInterface mAdsEventInterface;
    /**
     * Sent as uid; it stays empty until some caller assigns it.
     */
    public static String currentUid = "";
    public static boolean debug = false;
    /**
     * Null until injectPuid or getPuid sets it; sendEvent sends it as it stands.
     */
    private static String puid;
    private static String userId = "";

    public static void injectPuid(String id) {
        puid = id;
    }

    /**
     * The injected id, else the device's own.
     */
    public static String getPuid(Context context) {
        // An empty injected id counts as unset, so the device id replaces it. Once the field is
        // set, later calls return the cached value without asking Puid again.
        if (puid == null || puid.length() == 0) {
            puid = Puid.getPuid(context);
        }
        return puid;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void ilog(String msg) {
        if (debug) {
            Log.i("LManager", msg);
        }
    }

    /**
     * Unlike ilog, this logs whether or not debug is on.
     */
    public static void elog(String msg) {
        Log.e("LManager", msg);
    }

    /**
     * The ad info handed to the game: a JSON text of the ad unit, its network and type.
     */
    public static String getAdInfo(AdResponse adResponse) {
        // A null adResponse yields "{}" rather than null, and after an exception from put,
        // whatever was already put is still returned.
        JSONObject info = new JSONObject();
        try {
            if (adResponse != null) {
                info.put("adunit_id", adResponse.getAdUnitId());
                info.put("network", adResponse.getNetworkType());
                info.put("ad_type", adResponse.getAdType());
            }
        } catch (Exception e) {
            elog("getAdInfo: " + e);
        }
        return info.toString();
    }

    public static void LansaniaSuccLoadAd(String adType, String adUnitId, AdResponse adResponse) {
        sendEvent("myhubSuccLoadAd", adType, adUnitId, adResponse, null);
    }

    public static void LansaniaFailLoadAd(String adType, String adUnitId, LansaNiaErrorCode errorCode, int count) {
        // The reason field joins the error's int code, its string form and the retry count with
        // "---".
        sendEvent("myhubFailLoadAd", adType, adUnitId, null, errorCode.getIntCode() + "---" + errorCode + "---" + count);
    }

    public static void LansaniaFailLoadAd(String adType, String adUnitId, NativeErrorCode errorCode, int count) {
        // This overload takes no int code, so the reason is only the error's string form and the
        // count.
        sendEvent("myhubFailLoadAd", adType, adUnitId, null, errorCode + "---" + count);
    }

    public static void LansaNiaClickAd(String adType, String adUnitId, String gameEntry, AdResponse adResponse) {
        // For clicks and closes, the game entry travels in the reason field.
        sendEvent("myhubClickAd", adType, adUnitId, adResponse, gameEntry);
    }

    public static void closePlayAd(String adType, String adUnitId, String gameEntry, AdResponse adResponse) {
        sendEvent("myhubClosePlayAd", adType, adUnitId, adResponse, gameEntry);
    }

    private static void sendEvent(String template, String adType, String adUnitId, AdResponse adResponse, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("SdkVersion", SdkVersion);
        params.put("os", "ANDROID");
        params.put("adType", adType);
        params.put("adPlacementId", adUnitId);
        // A null response, as in the failure events, gives the literal adSource "unknow".
        params.put("adSource", adResponse == null ? "unknow" : adResponse.getNetworkType());
        params.put("puid", puid);
        params.put("uid", currentUid);
        params.put("user_id", userId);
        // The reason key is left out entirely, not sent as null, for successful loads.
        if (reason != null) {
            params.put("reason", reason);
        }
        // For example, "myhubClickAd" becomes "LansaNiaClickAd".
        String eventName = DefaultAdapterClasses.toEventName(template);
        ilog(eventName + " " + params);
        // The log above runs even when sending is off, so debug output can show events that were
        // never delivered.
        if (sendEventBySDk && mAdsEventInterface != null) {
            mAdsEventInterface.onEvent(eventName, params);
        }
    }
}
