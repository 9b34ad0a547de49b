/*
 * Static wrapper around one lazily created logger from com.facebook.appevents. Every public method
 * calls init first, so the instance is created from the first context passed in and reused after
 * that. The params variants parse a JSON object of string pairs with the shared Gson from
 * AppGlobals into a Bundle, and then pass it on.
 */
package app.util2;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.h_2;
import com.google.gson.reflect.TypeToken;

import config2.AppGlobals;

import java.lang.reflect.Type;
import java.util.Map;

public class FacebookLogger {
    private static h_2 logger;
    private static void init(Context context) {
        // The logger is created only on the first call; later contexts are ignored.
        if(logger == null) {
            logger = h_2.am(context);
        }
    }

    public static void logEvent(Context context, String eventName) {
        init(context);
        logger.logEvent(eventName);
    }

    public static void logValue(Context context, String eventName, double value) {
        init(context);
        logger.b(eventName, value);
    }

    public static void logEventWithParams(Context context, String eventName, String params) {
        init(context);
        Bundle bundle = new Bundle();
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        // params is expected to be a flat JSON object. For example, {"level":"3"} becomes a bundle
        // with key level and string value 3. Nested objects make fromJson throw.
        Map<String, String> myMap = AppGlobals.gson.fromJson(params, type);
        for (Map.Entry<String, String> entry : myMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        logger.b(eventName, bundle);
    }

    public static void logValueWithParams(Context context, String eventName, double value, String params) {
        init(context);
        Bundle bundle = new Bundle();
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        // This uses the same parsing as logEventWithParams, so the same flat-object rule applies.
        Map<String, String> myMap = AppGlobals.gson.fromJson(params, type);
        for (Map.Entry<String, String> entry : myMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        logger.a(eventName, value, bundle);
    }

    public static void logEventBundle(Context context, String eventName, Bundle eventBundle) {
        init(context);
        logger.b(eventName, eventBundle);
    }
}
