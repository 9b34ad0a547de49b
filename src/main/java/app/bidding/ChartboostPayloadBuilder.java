/*
 * Assembles the bid request JSON in OpenRTB layout from BidParams, the SDK's application context
 * and device build info. It holds one impression carrying a banner and, for video specs, a video
 * object, plus app, device, user consent and regulation sections, the first-price auction type and
 * tmax. The app context comes from SdkCore, so SdkCore.init must have run. A JSONException stops
 * the filling and is logged, and the object is returned with only the keys put so far.
 */
package app.bidding;

import android.os.Build;
import android.util.DisplayMetrics;

import ads.bidding.AdSpec;
import ads.bidding.AuctionPriceType;

import app.core.SdkCore;

import device.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

class ChartboostPayloadBuilder {
    private static final String TAG = "ChartboostBidderPayloadBuilder";

    protected static JSONObject buildPayload(final ChartboostBidder.BidParams params,
                                             final long timeCreated) {
        final JSONObject payloadJson = new JSONObject();
        try {
            payloadJson.put("id", params.getRequestId());
            payloadJson.put("imp", buildImpressions(params));
            payloadJson.put("app", buildApp(params));
            payloadJson.put("device", buildDevice());
            payloadJson.put("user", buildUser(params));
            // Booleans are sent as 1 or 0 here and in the user and regs sections.
            payloadJson.put("test", params.isTestMode() ? 1 : 0);
            payloadJson.put("at", AuctionPriceType.FIRST_PRICE.getValue());
            //max network response time
            payloadJson.put("tmax", params.getTimeoutMs());
            payloadJson.put("regs", buildRegulations(params));
        } catch (final JSONException e) {
            Logger.error(TAG, "Creating Chartboost Bidder Payload failed", e);
        }
        Logger.debug(TAG, "Bid request for Chartboost: " + payloadJson.toString());
        return payloadJson;
    }

    private static JSONArray buildImpressions(final ChartboostBidder.BidParams params)
        throws JSONException {
        final JSONArray impArray = new JSONArray();
        // The AdSpec is dereferenced without a null check here and in buildBanner, so the params
        // must carry one.
        final AdSpec adSpec = params.getAdSpec();

        // putOpt skips null values, so the video key is left out for non-video specs, and
        // displaymanagerver is left out when the version is null.
        final JSONObject impJson = new JSONObject()
            .put("id", "Fb Ad Impression")
            .putOpt("banner", buildBanner(params))
            .putOpt("video", buildVideo(params))
            .put("displaymanager", "Chartboost-Android-SDK")
            .putOpt("displaymanagerver", params.getDisplayManagerVersion())
            .put("instl", adSpec.isInterstitial())
            .put("tagid", params.getPlacementId())
            .put("bidfloor", 0.10000000149011612)
            .put("bidfloorcur", "USD")
            .put("secure", 1);

        impArray.put(impJson);
        return impArray;
    }

    /**
     * Built for every spec, video or not, so a video impression carries both objects with the same
     * width and height.
     */
    private static JSONObject buildBanner(final ChartboostBidder.BidParams params)
        throws JSONException {
        final AdSpec adSpec = params.getAdSpec();
        return new JSONObject()
            .put("w", adSpec.getWidth())
            .put("h", adSpec.getHeight())
            .put("pos", adSpec.getPos())
            .put("topframe", 1)
            .put("api", new JSONArray().put(3))
            .put("ext", new JSONObject()
                .put("placementtype", adSpec.getPlacementType()));
    }

    /**
     * Returns null for non-video specs, which the impression's putOpt then drops. The durations
     * and skip come from the params, and skippable true sends skip 1.
     */
    private static JSONObject buildVideo(final ChartboostBidder.BidParams params)
        throws JSONException {
        final AdSpec adSpec = params.getAdSpec();
        if (!adSpec.isVideo()) {
            return null;
        }
        return new JSONObject()
            .put("mimes", new JSONArray().put("video/mp4"))
            .put("minduration", params.getMinDuration())
            .put("maxduration", params.getMaxDuration())
            .put("protocols", new JSONArray().put(1).put(2).put(3).put(5).put(6))
            .put("w", adSpec.getWidth())
            .put("h", adSpec.getHeight())
            .put("placement", 5)
            .put("linearity", 1)
            .put("skip", params.isSkippable() ? 1 : 0)
            .put("delivery", new JSONArray().put(1).put(2))
            .put("pos", 7)
            .put("companiontype", new JSONArray().put(1).put(2))
            .put("ext", new JSONObject()
                .put("placementtype", adSpec.getPlacementType()));
    }

    /**
     * Copies the categories into a JSON array. An empty array sends an empty cat list, and a null
     * array would throw before any key is put.
     */
    private static JSONObject buildApp(final ChartboostBidder.BidParams params)
        throws JSONException {
        final JSONArray categories = new JSONArray();
        for (String category : params.getCategories()) {
            categories.put(category);
        }
        return new JSONObject()
            .put("id", params.getAppId())
            .put("name", DeviceUtils.getAppName(SdkCore.getAppContext()))
            .put("bundle", DeviceUtils.getAppPackage(SdkCore.getAppContext()))
            .put("storeurl", params.getStoreUrl())
            .put("cat", categories)
            .put("publisher", new JSONObject()
                .put("id", params.getPublisherId())
                .put("name", params.getPublisherName()));
    }

    /**
     * Reads the screen size and locale from the app context on each call, so the values reflect
     * the moment of the request. Android's JSONObject.put drops a key when its value is null, so a
     * missing http.agent property or advertising id leaves out ua or ifa.
     */
    private static JSONObject buildDevice() throws JSONException {
        final DisplayMetrics metrics = SdkCore.getAppContext()
            .getResources()
            .getDisplayMetrics();
        return new JSONObject()
            .put("ua", System.getProperty("http.agent"))
            .put("lmt", DeviceUtils.isLimitAdTrackingEnabled(SdkCore.getAppContext()) ? 1 : 0)
            .put("devicetype", 1)
            .put("make", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("os", "Android")
            .put("osv", Build.VERSION.RELEASE)
            .put("h", metrics.heightPixels)
            .put("w", metrics.widthPixels)
            .put("language", SdkCore.getAppContext().getResources().getConfiguration().locale.getLanguage())
            .put("carrier", DeviceUtils.getNetworkOperatorName(SdkCore.getAppContext()))
            .put("connectiontype", DeviceUtils.getConnectionType(SdkCore.getAppContext()))
            .put("ifa", DeviceUtils.getIdfa(SdkCore.getAppContext()));
    }

    /**
     * With the default consent of true, this sends consent 1 under ext.
     */
    private static JSONObject buildUser(final ChartboostBidder.BidParams params)
        throws JSONException {
        return new JSONObject()
            .put("ext", new JSONObject()
                .put("consent", params.isConsent() ? 1 : 0));
    }

    /**
     * COPPA sits at the top of regs while GDPR is nested under ext, and the defaults send 0 for
     * both.
     */
    private static JSONObject buildRegulations(final ChartboostBidder.BidParams params)
        throws JSONException {
        return new JSONObject()
            .put("coppa", params.isCoppa() ? 1 : 0)
            .put("ext", new JSONObject()
                .put("gdpr", params.isGdpr() ? 1 : 0));
    }
}
