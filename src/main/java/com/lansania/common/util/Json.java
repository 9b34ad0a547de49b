/*
 * Converts between flat JSON object text and string maps.
 */
package com.lansania.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Json {
    /**
     * The top-level keys of a JSON object text with their values as strings.
     */
    public static Map<String, String> jsonStringToMap(String jsonString) throws JSONException {
        Map<String, String> map = new HashMap<>();
        // Null or empty text gives an empty map instead of a parse error.
        if (jsonString == null || jsonString.length() == 0) {
            return map;
        }
        JSONObject json = new JSONObject(jsonString);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Non-string values become text; for example, 5 becomes "5".
            map.put(key, json.getString(key));
        }
        return map;
    }

    public static String mapToJsonString(Map<String, String> map) {
        // Goes the other way from jsonStringToMap, for maps whose values are strings.
        return new JSONObject(map).toString();
    }
}
