/*
 * Parses a bid server's HTTP reply into a BidInfo. The first bid of the first seatbid entry
 * supplies the price, the top-level cur field supplies the currency, and the raw body becomes the
 * payload. Any parse failure is logged and keeps whatever was already set.
 */
package app.bidding;

import android.annotation.SuppressLint;

import ads.bidding.BidInfo;

import app.log.Logger;

import net.jalvovia.HttpResponse;

import org.json.JSONObject;

class ChartboostBid implements BidInfo {
    private static final String TAG = "ChartboostBid";

    private String payload;
    private String mPlacementId;
    private String mCurrency;
    private double price;

    /**
     * The strings start empty so that a failed parse never leaves them null. The price stays 0.0
     * unless reading it succeeds.
     */
    @SuppressLint("CatchGeneralException")
    protected ChartboostBid(final HttpResponse response) {
        payload = "";
        mPlacementId = "";
        mCurrency = "";
        try {
            final JSONObject json = new JSONObject(response.getBodyAsString());
            final JSONObject responseAdObject = json
                .getJSONArray("seatbid")
                .getJSONObject(0)
                .getJSONArray("bid")
                .getJSONObject(0);
            payload = response.getBodyAsString();
            // The price is scaled by 100, so a bid price of 1.25 becomes 125.0.
            price = responseAdObject.getDouble("price") * 100.0;
            mPlacementId = "";
            // If cur is missing, the payload and price are already set but the currency stays
            // empty.
            mCurrency = json.getString("cur");
        } catch (final Exception e) {
            Logger.error(TAG, "Failed to parse response body", e);
        }
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBidMarkup() {
        return ChartboostBidder.NAME;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getCurrency() {
        return mCurrency;
    }
}
