/*
 * Turns the body of a bid HTTP response into a bid object. The constructor reads the first bid of
 * the first seatbid and stores its win and loss notice URLs, ad markup and price. The getters hand
 * these values to the bidding layer and to the win/loss notifier.
 */
package applovin;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.bidding.BidInfo;
import net.jalvovia.HttpResponse;
import app.log.Logger;

class ApplovinBid implements BidInfo {

    private static final String TAG = "ApplovinBid";

    /**
     * Adm from the bid response, markup for the ad
     */
    private String payload = "";
    /**
     * Placement id, left empty for Applovin bids.
     */
    private String placementId = "";

    private String currency = "";
    private String winUrl = "";
    private String lossUrl = "";
    private double price;

    /**
     * Any parse failure is logged and swallowed. Fields read before the failing key keep their
     * parsed values, and the rest keep their defaults: empty strings and a price of 0.
     */
    protected ApplovinBid(HttpResponse response) {
        try {
            JSONObject json = new JSONObject(response.getBodyAsString());
            JSONArray seatbids = json.getJSONArray("seatbid");
            JSONArray bids = seatbids.getJSONObject(0).getJSONArray("bid");
            JSONObject bid = bids.getJSONObject(0);
            this.winUrl = bid.getString("nurl");
            this.lossUrl = bid.getString("lurl");
            this.payload = bid.getString("adm");
            // The response price is multiplied by 100, so a price of 2.5 is stored as 250.0.
            this.price = bid.getDouble("price") * 100.0;
            this.placementId = "";
            this.currency = "USD";
        } catch (Exception e) {
            Logger.error(TAG, "Failed to parse response body", e);
        }
    }

    public String getWinUrl() {
        return this.winUrl;
    }

    public String getLossUrl() {
        return this.lossUrl;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBidMarkup() {
        return ApplovinBidder.NAME;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

}
