// Interim stand-in until issue 9 joins the real class (delete this file then): map to JSON text.
package com.lansania.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Json {
    public static String mapToJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    // JSON text to map (for the customer service page, issue 8)
    public static Map<String, String> jsonStringToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
        }
        return map;
    }
}
