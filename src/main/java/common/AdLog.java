/*
 * Logs ad debug messages through DebugLog and keeps the last recorded slot ids and per-place
 * configs of each ad type in a shared map. Each record overwrites the previous value under its key
 * and is also logged.
 */
package common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.util2.DebugLog;

/**
 * Ad debug log, with a record of the slot ids and configs in force per ad type.
 */
public class AdLog {
    /**
     * Keys are "<type>_ids" and "<type>_configs"; a later record replaces the earlier value.
     */
    public static final Map<String, String> records = new HashMap<>();

    public static void v(String tag, String msg) {
        DebugLog.v(tag, msg);
    }

    public static void recordSlotIds(String type, int[] ids, boolean keepOrder) {
        record(type + "_ids", Arrays.toString(ids) + " keepOrder=" + keepOrder);
    }

    public static void recordConfigMap(String type, Map<String, AdConfig> configMap) {
        StringBuilder sb = new StringBuilder();
        if (configMap != null) {
            for (Map.Entry<String, AdConfig> e : configMap.entrySet()) {
                // Builds one entry per place, for example "main=[3, 7] keepOrder; " or "main=[3,
                // 7]; ".
                sb.append(e.getKey()).append('=').append(Arrays.toString(e.getValue().slotIds))
                        .append(e.getValue().keepOrder ? " keepOrder; " : "; ");
            }
        }
        record(type + "_configs", sb.toString());
    }

    private static void record(String key, String value) {
        // Writes lock on the map itself, so readers should lock on it too.
        synchronized (records) {
            records.put(key, value);
        }
        DebugLog.v(key, value);
    }
}
