/*
 * Builds the base JSON fields of mediation events and reads and writes typed values in a single
 * private preferences file. Every pref helper opens that same file by name, so keys share one
 * namespace. A null context fails in these helpers, and saves go through apply(), which writes
 * asynchronously.
 */
package mediation;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mediation's preferences and the base fields of the events it sends.
 */
public class BaseParams {
    /**
     * The one preferences file behind every get and save helper here.
     */
    private static final String PREFS = "Mediation_Shared_Preferences";

    /**
     * Base fields of an event: time and platform; with device, also the device model and OS.
     */
    public static JSONObject createParams(boolean withDevice) {
        JSONObject json = new JSONObject();
        try {
            // Milliseconds since the epoch at build time.
            json.put("timestamp", System.currentTimeMillis());
            json.put("platform", "android");
            if (withDevice) {
                json.put("deviceModel", Build.MODEL);
                // The integer API level, for example 30, not the release name.
                json.put("osVersion", Build.VERSION.SDK_INT);
            }
        } catch (JSONException e) {
            // On a JSON error the fields added so far are still returned.
            e.printStackTrace();
        }
        return json;
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void saveIntPref(Context context, String key, int value) {
        // apply() updates memory at once and writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void saveStringPref(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
