// Interim stand-in until issue 9 joins the real class (delete this file then): map to JSON text.
package com.lansania.common.util;

import org.json.JSONObject;

import java.util.Map;

public class Json {
    public static String mapToJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
