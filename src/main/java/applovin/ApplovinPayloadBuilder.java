/*
 * Builds the OpenRTB-style JSON bid request from the bidder's Builder. Top-level fields come from
 * the builder getters. A single impression carries one or two format objects whose sizes depend on
 * the current screen orientation.
 */
package applovin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.bidding.AdImpression;
import app.core.SdkCore;
import device.utils.DeviceUtils;
import app.log.Logger;

/**
 * Builds the JSON object required by Applovin for bid request. It uses the
 * {@link ApplovinBidder.Builder}
 * to create the json objects required by OpenRTB.
 */
class ApplovinPayloadBuilder {

    private static final String TAG = "ApplovinBidderPayloadBuilder";

    protected static JSONObject buildRequest(ApplovinBidder.Builder builder) {
        JSONObject bidRequest = new JSONObject();
        try {
            // If any put throws, the error is logged and the object is returned holding only the
            // fields added before the failure.
            bidRequest
                    .put("id", builder.getRequestId())
                    .put("imp", buildImpressions(builder))
                    .put("app", new JSONObject().put("publisher",
                            new JSONObject().put("id", builder.getAppId())))
                    .put("device",
                            new JSONObject().put("lmt", builder.isLmtEnabled() ? 1 : 0))
                    .put("regs",
                            new JSONObject().put("coppa", builder.isCoppa() ? 1 : 0))
                    .put("at", builder.getAuctionType().getValue())
                    .put("tmax", builder.getTimeoutMs())
                    .put("ext", new JSONObject().put("platformid", builder.getPlatformId()))
                    .put("user", new JSONObject().put("buyeruid", builder.getBidToken()));

        } catch (JSONException jsonException) {
            Logger.error(TAG, "Creating Applovin Bidder Payload failed", jsonException);
        }
        Logger.debug(TAG, "Bid request for Applovin: " + bidRequest.toString());
        return bidRequest;
    }

    private static JSONArray buildImpressions(ApplovinBidder.Builder builder) throws JSONException {
        AdImpression impression = builder.getImpression();

        // The format object is keyed by the format name, so a format of banner adds a banner entry
        // holding that format's size.
        JSONObject jsonImpObject = new JSONObject()
                .put("id", builder.getImpressionId())
                .put("instl", impression.isInterstitial())
                .put(impression.getFormat(), buildFormat(impression, impression.getFormat()));

        // The secondary format is added only when it is non-empty, which gives the impression a
        // second size object under its own name.
        if(!impression.getSecondaryFormat().isEmpty()) {
            jsonImpObject.put(impression.getSecondaryFormat(), buildFormat(impression, impression.getSecondaryFormat()));
        }
        return new JSONArray().put(jsonImpObject);
    }

    private static JSONObject buildFormat(AdImpression impression, String format) throws JSONException {
        // Height and width are both chosen for the orientation at build time, so a request built
        // in landscape carries the landscape size.
        JSONObject jsonObject = new JSONObject()
                .put("h", impression.getHeight(DeviceUtils.isLandscape(SdkCore.getAppContext())))
                .put("w", impression.getWidth(DeviceUtils.isLandscape(SdkCore.getAppContext())));
        if(!impression.getFormatType().isEmpty()) {
            // The ext key joins the format name with "type", so the format banner gives the key
            // bannertype.
            jsonObject.put("ext", new JSONObject().put(format + "type", impression.getFormatType()));
        }
        return jsonObject;
    }

}
