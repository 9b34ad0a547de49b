/*
 * Forwards analytics events to one process-wide listener and times events by ID. Every report call
 * does nothing until setListener installs a listener. startTiming stores a wall-clock start per
 * event ID in a shared map. A later endTiming or reportTiming sends the elapsed milliseconds
 * through onEventValue with a null map and drops the entry.
 */
package analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private static AnalyticsListener listener;
    /**
     * Locked in both timing methods; a repeated startTiming for one ID overwrites the earlier
     * start.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static void setListener(AnalyticsListener listener) {
        Analytics.listener = listener;
    }

    public static void onEvent(Context context, String eventId) {
        if (listener != null) {
            listener.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String name) {
        if (listener != null) {
            listener.onEvent(context, eventId, name);
        }
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int duration) {
        if (listener != null) {
            listener.onEventValue(context, eventId, map, duration);
        }
    }

    public static void startTiming(Context context, String eventId) {
        synchronized (startTimes) {
            startTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public static void endTiming(Context context, String eventId) {
        // Integer.MAX_VALUE times 1000L stays a long, so any positive duration passes.
        reportTiming(context, eventId, Integer.MAX_VALUE);
    }

    public static void reportTiming(Context context, String eventId, int maxDurationSeconds) {
        synchronized (startTimes) {
            Long startTime = startTimes.get(eventId);
            if (startTime != null) {
                int duration = (int) (System.currentTimeMillis() - startTime);
                // Example: started 1500 ms ago with a 2 second limit gives 1500 < 2000, so it is
                // reported; zero or negative elapsed time is dropped.
                if (duration > 0 && duration < maxDurationSeconds * 1000L) {
                    onEventValue(context, eventId, null, duration);
                }
                // Removed even when not reported, so repeating the end call without a new start
                // does nothing.
                startTimes.remove(eventId);
            }
        }
    }
}
