/*
 * Wraps Android's verbose and error logs and keeps a shared map of the latest ids, platform order
 * and config keys recorded for each ad type. saveConfigs and saveAdConfigs store the same record.
 */
package config;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Ad debug log, and a record of the ids and configs in force per ad type.
 */
public class AdLog {
    public static final Map<String, String> records = new HashMap<>();

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void saveIds(String type, int[] ids, boolean fallback) {
        // saveIds and savePlatformOrder both write under the bare type key, so whichever runs last
        // wins.
        records.put(type, Arrays.toString(ids) + " fallback=" + fallback);
    }

    public static void savePlatformOrder(String type, int[] order, boolean cacheEnabled) {
        records.put(type, Arrays.toString(order) + " cache=" + cacheEnabled);
    }

    public static void saveConfigs(String type, Map<String, AdConfig> configs) {
        saveAdConfigs(type, configs);
    }

    public static void saveAdConfigs(String type, Map<String, AdConfig> configs) {
        // Only the config keys are kept, for example "[home, pause]", or "null" when there is no
        // map.
        records.put(type + "_configs", configs == null ? "null" : String.valueOf(configs.keySet()));
    }
}
