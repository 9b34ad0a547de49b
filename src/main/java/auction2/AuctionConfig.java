/*
 * Parses the SDK init configuration JSON and stores any auction response timeout in SdkCore, which
 * getTimeoutMs reads back, so the value is held in SdkCore rather than in this object.
 */
package auction2;

import android.text.TextUtils;

import app.core.SdkCore;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionConfig {
    private static final String TAG = "AuctionConfig";
    private static final String auctionKey = "auction";
    private static final String timeoutKey = "timeout_ms";

    public AuctionConfig(String initConfig) {
        if (TextUtils.isEmpty(initConfig)) {
            Logger.debug(TAG, "Empty configuration");
            return;
        }

        try {
            JSONObject config = new JSONObject(initConfig);
            JSONObject auctionObject = config.optJSONObject(auctionKey);
            if (auctionObject != null) {
                // For {"auction":{"timeout_ms":500}} the timeout becomes 500; without the key,
                // SdkCore keeps its current value.
                if (auctionObject.has(timeoutKey)) {
                    int responseTimeout = auctionObject.getInt(timeoutKey);
                    SdkCore.setTimeoutMs(responseTimeout);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a non-integer timeout lands here and is only logged, so
            // construction does not throw.
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    public int getTimeoutMs() {
        return SdkCore.getTimeoutMs();
    }
}
