package analytics;

import android.content.Context;

import java.util.Map;

public interface AnalyticsListener {
    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, String label);

    void onEventValue(Context context, String eventId, Map<String, String> map, int value);
}
