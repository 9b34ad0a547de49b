// Stand-in for Umeng analytics: records each call as a line in `log`.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> log = new ArrayList<>();

    public enum EScenarioType { E_UM_NORMAL }

    /**
     * Nothing leaves the process here, unlike Umeng's agent, which uploads these events to Umeng's
     * analytics service.
     */
    private static void record(String line) {
        synchronized (log) {
            log.add(line);
        }
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("value " + eventId + " " + map + " " + value);
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onProfileSignIn(String uid) {
        record("signIn " + uid);
    }

    public static void reportError(Context context, String error) {
        record("error " + error);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        record("scenario " + type);
    }
}
