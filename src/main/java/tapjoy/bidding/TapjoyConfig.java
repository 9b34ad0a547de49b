/*
 * Picks the bid URL from the SDK init config JSON. It keeps the default unless a "tapjoy" object
 * carries a "bid_url" key.
 */
package tapjoy.bidding;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

class TapjoyConfig {
    static final String DEFAULT_BID_URL = "https://bid.tapjoy.com/facebook/request";
    private static final String TAG = "TapjoyConfig";
    private static final String TAPJOY_CONFIG_KEY = "tapjoy";
    private static final String BID_URL_KEY = "bid_url";
    private String bidUrl = DEFAULT_BID_URL;

    public TapjoyConfig(String config) {
        // A null or empty config keeps the default.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(config);
            JSONObject tapjoyConfig = root.optJSONObject(TAPJOY_CONFIG_KEY);
            // For example, {"tapjoy":{"bid_url":"X"}} sets the URL to X, while a missing tapjoy
            // object or key keeps the default.
            if (tapjoyConfig != null && tapjoyConfig.has(BID_URL_KEY)) {
                this.bidUrl = tapjoyConfig.getString(BID_URL_KEY);
            }
        } catch (JSONException e) {
            // Malformed JSON also keeps the default.
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return this.bidUrl;
    }
}
