/*
 * Static pass-throughs for MobclickAgent event reporting, covering a bare event id, an id with one
 * tag string, an id with a string map, and a map with an int value. Each method forwards its
 * arguments unchanged.
 */
package app.util2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsHelper {
	public static void onEvent(Context context, String eventId, String tag) {
		MobclickAgent.onEvent(context, eventId, tag);
	}

	public static void onEvent(Context context, String id) {
		MobclickAgent.onEvent(context, id);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		MobclickAgent.onEvent(context, eventId, params);
	}
	
	public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
		MobclickAgent.onEventValue(context, eventId, params, value);
	}
}
