package com.base.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

    /**
     * The top-level keys of a JSON object text with their values; an empty map for text that is
     * not an object.
     */
    public static Map<String, Object> parseKeyAndValueToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        if (StringUtil.isBlank(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            LogUtil.e("parseKeyAndValueToMap: " + e.getMessage());
        }
        return map;
    }
}
