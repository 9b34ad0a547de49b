/*
 * Holds the bid URL, taken from the bid_url field of a nested object in the SDK init configuration
 * JSON, or the built-in default when none is found.
 */
package app.bidding;

import android.text.TextUtils;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ChartboostConfig {
    private static final String TAG = "ChartboostConfig";
    private static final String CONFIG_KEY = "chartboost";
    private static final String BID_URL_KEY = "bid_url";
    static final String DEFAULT_BID_URL = "https://da.chartboost.com/auction/facebookbiddingkit";
    
    private String bidUrl = DEFAULT_BID_URL;

    /**
     * An empty or null config, a missing nested object or a missing key keeps the default.
     * Malformed JSON is logged and also keeps it.
     */
    public ChartboostConfig(final String appConfig) {
        if (TextUtils.isEmpty(appConfig)) {
            Logger.debug(TAG, "Empty configuration");
            return;
        }

        try {
            final JSONObject jsonConfig = new JSONObject(appConfig)
                .optJSONObject(CONFIG_KEY);

            if (jsonConfig != null) {
                if (jsonConfig.has(BID_URL_KEY)) {
                    bidUrl = jsonConfig.getString(BID_URL_KEY);
                }
            }
        } catch (final JSONException e) {
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return bidUrl;
    }
}
