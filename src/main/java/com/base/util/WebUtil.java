/*
 * Builds a text from a JSON object's top-level fields and hashes it. encryptSHA256 signs with this
 * class's fixed key name and value, while JMData passes its own key name and value.
 */
package com.base.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Request signing of the own servers: SHA-256 over the body's fields.
 */
public class WebUtil {
    public static final String SIGN_KEY = "sign";
    private static final String SECRET_KEY = "secret";
    private static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

    /**
     * Adds "sign" to the object, computed over all its other fields.
     */
    public static void encryptSHA256(JSONObject object) {
        try {
            object.put(SIGN_KEY, encryptSHA256ReturnSign(object, SECRET_KEY, SECRET));
        } catch (JSONException e) {
            LogUtil.e("encryptSHA256: " + e.getMessage());
        }
    }

    /**
     * Lower-case hex SHA-256 of "k1=v1&k2=v2...&secretKey=secret" over the top-level fields in key
     * order, "sign" left out.
     */
    public static String encryptSHA256ReturnSign(JSONObject object, String secretKey, String secret) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Leaving sign out means an object that already has a sign gets the same result when
            // it is signed again.
            if (!SIGN_KEY.equals(key)) {
                keys.add(key);
            }
        }
        // Sorting makes the text independent of the object's key order: for {b:2,a:1} with key
        // name k and value v, the text is a=1&b=2&k=v.
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // Nested objects and arrays enter the text as their JSON strings.
            text.append(key).append('=').append(object.opt(key)).append('&');
        }
        text.append(secretKey).append('=').append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so the result is 64 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.e("encryptSHA256ReturnSign: " + e.getMessage());
            // When SHA-256 cannot be used, the sign is an empty string.
            return "";
        }
    }
}
