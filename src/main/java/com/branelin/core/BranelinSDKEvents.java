/*
 * Provides the analytics entry points. The game and SDK log methods build a parameter map and end
 * in logCustomEvent, which starts a CmdLogAnalyzeEvent task with no listener; logCustomAFEvent
 * sends straight to AppsFlyer instead. A weakly held Context, set through setContextHolder, serves
 * AppsFlyer, the stored player-info history and the SDK-event config switch. Level timing keeps
 * start times in a static map that logStartLevel fills and logFinishLevel reads. The SDK log
 * variants add module, type and error fields to the map, then pass through one filter in
 * logSDKEvent.
 */
package com.branelin.core;

import android.content.Context;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.base.IPublic;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.io.PreferencesUtil;
import com.lansania.common.util.Json;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.CmdLogAnalyzeEvent;
import com.branelin.sdk.task.BaseTask;

import app.task.AnalyticsEvent;

import sdk.info.SdkInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BranelinSDKEvents implements IPublic {
    /**
     * Weak, so this class does not keep the Context alive; setContextHolder must run first,
     * because methods here call contextHolder.get() on the field directly.
     */
    private static WeakReference<Context> contextHolder;

    public static void setContextHolder(Context context) {
        contextHolder = new WeakReference<>(context);
    }

    /**
     * analytical data
     *
     * @param eventName event name
     * @param eventVal  event data
     */
    public static void logCustomEvent(String eventName, Map<String, String> eventVal) {
        StringBuilder sb = new StringBuilder();
        // A null map is not logged, but it is still forwarded to the task as the event's
        // parameters.
        if (eventVal != null) {
            for (Map.Entry<String, ?> stringStringEntry : eventVal.entrySet()) {
                sb.append("---key:").append(stringStringEntry.getKey()).append("---value:").append(stringStringEntry.getValue());
            }
            LogUtil.i("logCustomEvent---eventName:" + eventName + "---params:" + sb.toString());
        }
        BaseTask.runTask(CmdLogAnalyzeEvent.class,
                new AnalyticsEvent(eventName, eventVal),
                null);
    }

    //appsflyer
    public static void logCustomAFEvent(String eventName, Map<String, Object> eventVal) {
        if (contextHolder.get() != null) {
            LogUtil.i("logCustomAFEvent---eventName:" + eventName + "---params:" + eventVal);
            AppsFlyerLib.getInstance().trackEvent(contextHolder.get(), eventName, eventVal);
        } else {
            LogUtil.i("logCustomAFEvent---error");
        }
    }

    /**
     * Keyed by level name, with the start time in milliseconds stored as a string; starting a
     * level again overwrites its entry, and nothing here removes entries.
     */
    private static Map<String, String> startTimeMap = new HashMap<>();

    public static void logStartLevel(String levelName) {
        startTimeMap.put(levelName, String.valueOf(System.currentTimeMillis()));
        logCustomEvent("ingame_startLevel", getBaseParamsMap(levelName));
    }

    public static void logFinishLevel(String levelName) {
        Map<String, String> params = getBaseParamsMap(levelName);

        String startTime = startTimeMap.get(levelName);
        int finishTime = 0;
        try {
            if (!StringUtil.isBlank(startTime)) {
                // Whole seconds, truncated: a start at 1000000 ms and a finish at 1065500 ms give
                // 65500 / 1000 = 65. A missing or blank start, or one that fails to parse, leaves
                // the value at 0.
                finishTime = (int) ((System.currentTimeMillis() - Long.parseLong(startTime)) / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("finishTime", String.valueOf(finishTime));
        logCustomEvent("ingame_finishLevel", params);
    }

    public static void logUnlockLevel(String levelName) {
        logCustomEvent("ingame_unlockLevel", getBaseParamsMap(levelName));
    }

    public static void logSkipLevel(String levelName) {
        logCustomEvent("ingame_skipLevel", getBaseParamsMap(levelName));
    }

    public static void logSkinUsed(String skinName) {
        Map<String, String> params = new HashMap<>();
        params.put("skinName", skinName);
        logCustomEvent("ingame_skinUsed", params);
    }

    public static void logAdEntrancePresent(String entranceName) {
        Map<String, String> params = new HashMap<>();
        params.put("entranceName", entranceName);
        logCustomEvent("ingame_adEntrancePresent", params);
    }

    private static Map<String, String> getBaseParamsMap(String levelName) {
        Map<String, String> params = new HashMap<>();
        params.put("levelName", levelName);
        return params;
    }

    public static void logPlayerInfo(String roleName, String roleId, int roleLevel, String realmName, String realmId) {
        // Returns early only when all four strings are blank; roleLevel is not checked, and any
        // one non-blank field is enough for the event to be logged.
        if (StringUtil.isBlank(roleName) &&
                StringUtil.isBlank(roleId) &&
                StringUtil.isBlank(realmName) &&
                StringUtil.isBlank(realmId)) {
            return;
        }
        Map<String, String> playerInfo = new HashMap<>();
        playerInfo.put("characterName", roleName);
        playerInfo.put("characterID", roleId);
        playerInfo.put("characterLevel", String.valueOf(roleLevel));
        playerInfo.put("serverName", realmName);
        playerInfo.put("serverID", realmId);
        logCustomEvent("playerInfoUpload", playerInfo);
        Context context = contextHolder.get();
        if (context != null) {
            // Keeps a JSON array of recent player-info entries in preferences under this key. If
            // the stored value cannot be parsed, the JSONException is caught and nothing is
            // written, although the event above was already logged.
            String localPlayerInfo = PreferencesUtil.getString(context, "player_info_key");
            try {
                JSONArray jsonArray;
                if (!StringUtil.isBlank(localPlayerInfo)) {
                    jsonArray = new JSONArray(localPlayerInfo);
                } else {
                    jsonArray = new JSONArray();
                }
                jsonArray.put(Json.mapToJsonString(playerInfo));
                // keep only the two most recent entries
                if (jsonArray.length() > 2) {
                    // JSONArray.remove exists only from API 19, so on older devices the oldest
                    // entry is kept. Example: stored [a, b] plus c gives a length of 3, and
                    // removing index 0 leaves [b, c].
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        jsonArray.remove(0);
                    }
                }
                PreferencesUtil.putString(context, "player_info_key"
                        , jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards only the two AppsFlyer events and a task-start event whose taskName is
     * "CmdSdkInit", unless the KEY_LOG_SDK_EVENT config flag is true; the config lookup is reached
     * only when the named checks fail. eventName must be non-null, since equals is called on it.
     */
    public static void logSDKEvent(String eventName, Map eventVal, BranelinSDKModuleInfo moduleInfo) {
        if (eventName.equals("AFOnConversionDataReceived")
                || eventName.equals("AFInit")
                || (eventName.equals("SDK_taskStart")
                && eventVal != null && "CmdSdkInit".equals(eventVal.get("taskName")))
                || SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_LOG_SDK_EVENT, false, contextHolder.get())) {
            if (eventVal == null)
                eventVal = new HashMap();
            // Writes into the caller's map, not a copy, so the caller sees module and subModule
            // added.
            if (moduleInfo != null) {
                eventVal.put("module", moduleInfo.getModule());
                eventVal.put("subModule", moduleInfo.getSubModule());
            }
            logCustomEvent(eventName, eventVal);
        }
    }

    /**
     * Adds the type tag before calling the three-argument overload, so the tag is set even when
     * that overload's filter drops the event; module and subModule are written there again with
     * the same values.
     */
    public static void logSDKEvent(String eventName, Map eventVal, BranelinSDKModuleInfo moduleInfo, BranelinSDKLogType logType) {
        if (eventVal == null)
            eventVal = new HashMap();
        if (moduleInfo != null) {
            eventVal.put("module", moduleInfo.getModule());
            eventVal.put("subModule", moduleInfo.getSubModule());
        }
        if (logType != null) {
            eventVal.put("type", logType.getName());
        }
        logSDKEvent(eventName, eventVal, moduleInfo);
    }

    public static void logSDKError(String eventName, Map eventVal, BranelinSDKError branelinSDKError, BranelinSDKModuleInfo moduleInfo) {
        logSDKEvent(eventName,
                parseError(eventVal, branelinSDKError),
                moduleInfo,
                BranelinSDKLogType.error);
    }

    public static void logSDKInfo(String eventName, Map eventVal, BranelinSDKModuleInfo moduleInfo) {
        logSDKEvent(eventName,
                eventVal,
                moduleInfo,
                BranelinSDKLogType.info);
    }

    public static void logSDKInfo(String eventName, BranelinSDKModuleInfo moduleInfo) {
        logSDKInfo(eventName,
                null,
                moduleInfo);
    }

    public static void logSDKWarning(String eventName, Map eventVal, BranelinSDKError branelinSDKError, BranelinSDKModuleInfo moduleInfo) {
        logSDKEvent(eventName,
                parseError(eventVal, branelinSDKError),
                moduleInfo,
                BranelinSDKLogType.warning);
    }

    /**
     * The error fields go into the given map itself, or into a new one when it is null; a null
     * error leaves the map unchanged.
     */
    private static Map parseError(Map eventVal, BranelinSDKError branelinSDKError) {
        if (eventVal == null)
            eventVal = new HashMap();
        if (branelinSDKError != null) {
            eventVal.put("errorDomain", branelinSDKError.getErrorDomain());
            eventVal.put("domainCode", branelinSDKError.getDomainCode());
            eventVal.put("domainMessage", branelinSDKError.getDomainMessage());
            eventVal.put("clientCode", branelinSDKError.getClientCode());
            eventVal.put("clientMessage", branelinSDKError.getClientMessage());
            eventVal.put("exception", branelinSDKError.getException());
        }
        return eventVal;
    }
}
