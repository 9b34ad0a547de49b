/*
 * Builds the JSON bid request from a TapjoyBidder.Builder. The request holds the auction id, one
 * impression for the ad format, and the app bundle with SDK key, placement and token. It also
 * holds device fields, the COPPA flag, the first-price auction type, the test flag and the
 * timeout. Device values come from DeviceUtils and Build, and a process-wide static flag can blank
 * them. Booleans are sent as 1 or 0.
 */
package tapjoy.bidding;

import android.os.Build;

import ads.bidding.AdFormat;
import ads.bidding.AuctionPriceType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.SdkCore;
import app.log.Logger;
import device.utils.DeviceUtils;

class TapjoyPayloadBuilder {
    private static final String TAG = "TapjoyBidderPayloadBuilder";
    /**
     * This flag is static, so once disableDeviceInfo sets it, every later payload in the process
     * has empty ifa, make, model, osv and bundle. Nothing here sets it back.
     */
    private static boolean deviceInfoHidden = false;

    protected static JSONObject buildPayload(TapjoyBidder.Builder builder) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", builder.getAuctionId());
            payload.put("imp", buildImpressions(builder));

            JSONObject ext = (new JSONObject()).put("sdk_key", builder.getAppId())
                    .put("placement_name", builder.getPlacementId())
                    .put("token", builder.getBidToken());
            JSONObject app = (new JSONObject()).put("bundle", getPackageName())
                    .put("ext", ext);
            payload.put("app", app);

            // The lmt flag is still looked up from advertising info even when device info is
            // hidden.
            JSONObject deviceInfo = (new JSONObject()).put("ifa", getIdfa())
                    .put("lmt", builder.isLimitAdTrackingEnabled() ? 1 : 0)
                    .put("make", getManufacturer())
                    .put("model", getModel())
                    .put("os", "Android")
                    .put("osv", getRelease());
            payload.put("device", deviceInfo);
            payload.put("regs", (new JSONObject()).put("coppa", builder.isCoppa() ? 1 : 0));
            payload.put("at", AuctionPriceType.FIRST_PRICE.getValue());
            payload.put("test", builder.isTest() ? 1 : 0);
            payload.put("tmax", builder.getTimeoutMs());
        } catch (JSONException e) {
            Logger.error(TAG, "Creating Tapjoy Bidder Payload failed", e);
        }
        Logger.debug(TAG, "Bid request for Tapjoy: " + payload.toString());
        return payload;
    }

    private static JSONArray buildImpressions(TapjoyBidder.Builder builder) throws JSONException {
        AdFormat adunit = builder.getAdUnit();
        // The key for the media object comes from the ad format, so its name varies with the
        // format.
        JSONObject impression = (new JSONObject()).put("id", builder.getImpressionId())
                .put("displaymanager", "facebook")
                .put(adunit.getMediaType(), buildImpressionExt(adunit));
        return (new JSONArray()).put(impression);
    }

    private static JSONObject buildImpressionExt(AdFormat adunit) throws JSONException {
        // The skippable value is filled from the format's interstitial flag.
        JSONObject ext = (new JSONObject()).put("rewarded", adunit.getRewarded())
                .put("skippable", adunit.getInterstitial());
        return new JSONObject().put("ext", ext);
    }

    /**
     * Returns an empty string when hidden. Otherwise it returns the advertising id, which is
     * itself empty when unavailable.
     */
    private static String getIdfa() {
        if (deviceInfoHidden) {
            return "";
        }
        return DeviceUtils.getIdfa(SdkCore.getAppContext());
    }

    private static String getManufacturer() {
        if (deviceInfoHidden) {
            return "";
        }
        return Build.MANUFACTURER;
    }

    private static String getModel() {
        if (deviceInfoHidden) {
            return "";
        }
        return Build.MODEL;
    }

    private static String getRelease() {
        if (deviceInfoHidden) {
            return "";
        }
        return Build.VERSION.RELEASE;
    }

    private static String getPackageName() {
        if (deviceInfoHidden) {
            return "";
        }
        return SdkCore.getAppContext().getPackageName();
    }

    /**
     * This is a one-way switch that affects every later payload built in the process.
     */
    static void disableDeviceInfo() {
        deviceInfoHidden = true;
    }
}
