package app.log;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and SDK identity sent as "tokens" with each event upload.
 */
class EventTokens {
    private static final JSONObject tokens = new JSONObject();

    static synchronized void initialize(Context context, String deviceId, String sdkVersion) throws JSONException {
        tokens.put("bundle", context.getPackageName());
        tokens.put("device_id", deviceId == null ? "" : deviceId);
        tokens.put("sdk_version", sdkVersion);
    }

    static synchronized JSONObject getTokens() {
        return tokens;
    }
}
