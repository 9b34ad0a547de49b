package app.facebook;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * Holder for config values from the facebook section of the init configuration, e.g.
 * {"facebook":{"bid_url":...}}.
 */
class FacebookConfig {
    private static final String TAG = "FacebookConfig";
    private static final String CONFIG_SECTION = "facebook";
    private static final String BID_URL_KEY = "bid_url";
    /**
     * No endpoint is built in: the bid URL comes from the init config.
     */
    private String bidUrl = "";

    FacebookConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            Logger.debug(TAG, "Empty configuration");
            return;
        }
        try {
            JSONObject section = new JSONObject(config).optJSONObject(CONFIG_SECTION);
            if (section != null && section.has(BID_URL_KEY)) {
                bidUrl = section.getString(BID_URL_KEY);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    /**
     * The default bid endpoint.
     */
    String getBidUrl() {
        return bidUrl;
    }
}
