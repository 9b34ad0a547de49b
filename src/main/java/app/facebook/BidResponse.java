/*
 * Parses a Facebook OpenRTB bid body once, in the constructor, keeping the first bid of the first
 * seat. A parse failure is logged and leaves every field at its default: price 0 and empty
 * strings. BidResponseBuilder creates it, FacebookNotifier is attached through setNotifier, and
 * the win or loss calls then send the matching notice with the stored price.
 */
package app.facebook;

import org.json.JSONObject;

import ads.bidding.BidLifecycle;
import app.log.Logger;
import app.network.ErrorCodes;

/**
 * A parsed Facebook bid (seatbid[0].bid[0]: price, adm, nurl, lurl) with the HTTP error code.
 * onWin and onLoss send the notices through the attached notifier.
 */
public class BidResponse implements BidLifecycle {
    private static final String TAG = "FacebookBidResponse";
    private final ErrorCodes errorCode;
    private double price;
    private String payload = "";
    private String currency = "";
    private String placementId = "";
    private String winUrl = "";
    private String lossUrl = "";
    /**
     * Null until setNotifier is called; onWin and onLoss do nothing while it is null.
     */
    private FacebookNotifier notifier;

    BidResponse(String body, ErrorCodes errorCode) {
        this.errorCode = errorCode;
        try {
            JSONObject json = new JSONObject(body);
            JSONObject bid = json.getJSONArray("seatbid").getJSONObject(0)
                    .getJSONArray("bid").getJSONObject(0);
            // The price is scaled by 100, so a bid of 1.25 is stored as 125.0; FacebookNotifier
            // divides by 100 again when filling the price macro. A missing price throws here,
            // before any of the optional fields below are set.
            this.price = bid.getDouble("price") * 100.0;
            this.payload = bid.optString("adm");
            this.placementId = bid.optString("impid");
            this.winUrl = bid.optString("nurl");
            this.lossUrl = bid.optString("lurl");
            // cur is read from the top-level object, not the bid, and defaults to USD; a failure
            // before this line leaves currency empty.
            this.currency = json.optString("cur", "USD");
        } catch (Exception e) {
            Logger.error(TAG, "Failed to parse response body", e);
        }
    }

    public ErrorCodes getErrorCode() {
        return errorCode;
    }

    void setNotifier(FacebookNotifier notifier) {
        this.notifier = notifier;
    }

    String getWinUrl() {
        return winUrl;
    }

    String getLossUrl() {
        return lossUrl;
    }

    @Override
    public void onWin() {
        if (notifier != null) {
            // Sends this bid's own stored price with the won flag.
            notifier.notify(true, price);
        }
    }

    @Override
    public void onLoss() {
        if (notifier != null) {
            notifier.notify(false, price);
        }
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBidMarkup() {
        // Returns the bidder name, not the adm markup; the markup is returned by getPayload.
        return FacebookBidder.NAME;
    }
}
