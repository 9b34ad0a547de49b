/*
 * Builds one OpenRTB-style JSON request with a single imp from the builder's getters and the
 * caller's timestamp. A JSONException is logged, and the partly built object is still logged and
 * returned, holding whatever was put before the failure.
 */
package app.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.bidding.AdFormat;
import app.log.Logger;

/**
 * Builds the OpenRTB bid request for Facebook from the {@link FacebookBidder.Builder}.
 */
class RequestJsonBuilder {
    private static final String TAG = "FacebookPayloadBuilder";

    static JSONObject build(FacebookBidder.Builder builder, long timestamp) {
        JSONObject request = new JSONObject();
        try {
            JSONObject imp = new JSONObject()
                    .put("id", builder.getImpressionId())
                    .put("tagid", builder.getPlacementId());
            AdFormat format = builder.getFormat();
            // Without a format, the imp has no instl flag and no media-type object; when present,
            // getMediaType's string becomes the key of an object holding ext.rewarded.
            if (format != null) {
                imp.put("instl", format.getInterstitial())
                        .put(format.getMediaType(), new JSONObject().put("ext",
                                new JSONObject().put("rewarded", format.getRewarded())));
            }
            // The imp's own ext sends native and rewarded as 1 or 0, next to the format's rewarded
            // value set above.
            imp.put("ext", new JSONObject()
                    .put("native", builder.getNativeEnabled() ? 1 : 0)
                    .put("rewarded", builder.getRewarded() ? 1 : 0));
            // The request id is the builder's payload data, which FacebookNotifier also uses to
            // fill its auction id macro.
            request.put("id", builder.getPayloadData())
                    .put("imp", new JSONArray().put(imp))
                    .put("app", new JSONObject().put("publisher",
                            new JSONObject().put("id", builder.getEffectiveAppId())))
                    .put("device", new JSONObject().put("lmt", builder.isLimitAdTrackingEnabled() ? 1 : 0))
                    .put("user", new JSONObject().put("buyeruid", builder.getBidToken()))
                    .put("at", builder.getPriceType().getValue())
                    .put("tmax", builder.getTimeoutMs())
                    .put("test", builder.getTestMode() ? 1 : 0)
                    .put("ext", new JSONObject()
                            .put("auction_type", builder.getAuctionType())
                            .put("timestamp", timestamp));
        } catch (JSONException e) {
            Logger.error(TAG, "Creating Facebook Bidder Payload failed", e);
        }
        Logger.debug(TAG, "Bid request for Facebook: " + request);
        return request;
    }
}
