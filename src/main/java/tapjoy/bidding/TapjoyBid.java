/*
 * Holds one parsed bid from a bid-server JSON response. It reads the first bid of the first seat
 * and keeps its payload, price, currency, and win and loss URLs. These are exposed through the
 * BidInfo getters and two package-level URL getters that the notifier uses.
 */
package tapjoy.bidding;

import net.jalvovia.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.bidding.BidInfo;
import app.log.Logger;

class TapjoyBid implements BidInfo {
    private static final String TAG = "TapjoyBid";
    private double price;
    private String payload = "";
    private String mPlacementId = "";
    private String mCurrency = "";
    private String lossUrl = "";
    private String winUrl = "";

    protected TapjoyBid(HttpResponse response, String placementId) {
        try {
            JSONObject root = new JSONObject(response.getBodyAsString());
            JSONArray seatbid = root.getJSONArray("seatbid");
            // Only the first seat and its first bid are read; any others are ignored.
            JSONObject bid = seatbid.getJSONObject(0).getJSONArray("bid").getJSONObject(0);
            this.payload = bid.getJSONObject("ext").getString("tj_data");
            // Converts the price to cents, e.g. 1.25 becomes 125.0. Fields are set in order, so if
            // the payload is found but the price is missing, the payload stays set and the price
            // stays 0.
            this.price = bid.getDouble("price") * 100.0;
            // Defaults to USD when the response has no cur key.
            this.mCurrency = root.optString("cur", "USD");
            this.mPlacementId = placementId;
            // Absent URLs become empty strings, which the notifier treats as nothing to call.
            this.lossUrl = bid.optString("lurl");
            this.winUrl = bid.optString("nurl");
        } catch (Exception e) {
            // On any parse failure, the fields not yet read keep their defaults: price 0 and empty
            // strings.
            Logger.error(TAG, "Failed to parse response body", e);
        }
    }

    @Override
    public double getPrice() {
        return this.price;
    }

    @Override
    public String getPlacementId() {
        return this.mPlacementId;
    }

    @Override
    public String getPayload() {
        return this.payload;
    }

    @Override
    public String getCurrency() {
        return this.mCurrency;
    }

    protected String getLossUrl() {
        return this.lossUrl;
    }

    protected String getWinUrl() {
        return this.winUrl;
    }

    @Override
    public String getBidMarkup() {
        // Returns the bidder name, not the payload.
        return TapjoyBidder.NAME;
    }
}
