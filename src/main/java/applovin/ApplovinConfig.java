/*
 * Reads the bid URL from the applovin section of the init configuration JSON and falls back to the
 * default URL.
 */
package applovin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * Holder for config values from the applovin section of the init configuration.
 */
class ApplovinConfig {
    static final String DEFAULT_BID_URL = "https://bid.applovin.com/header_facebook";
    private static final String TAG = "ApplovinConfig";
    private static final String CONFIG_SECTION = "applovin";
    private static final String BID_URL_KEY = "bid_url";
    private String bidUrl = DEFAULT_BID_URL;

    /**
     * The default stays in place when the config string is null or empty, lacks the section or the
     * key, or fails to parse. For example, an applovin section without bid_url keeps the default.
     */
    public ApplovinConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            Logger.debug(TAG, "Empty configuration");
            return;
        }
        try {
            JSONObject jsonConfig = new JSONObject(config);
            JSONObject applovinConfig = jsonConfig.optJSONObject(CONFIG_SECTION);
            if (applovinConfig != null) {
                if (applovinConfig.has(BID_URL_KEY)) {
                    bidUrl = applovinConfig.getString(BID_URL_KEY);
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return bidUrl;
    }
}
