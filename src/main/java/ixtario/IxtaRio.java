/*
 * Holds one bid parsed from a bid JSON object in the server reply and serves it through the
 * BidInfo getters. Only a bid whose name maps to a local name gets a price, payload, currency and
 * placement; any other bid keeps just its raw name, with a zero price and empty strings.
 */
package ixtario;

import android.annotation.SuppressLint;

import ads.bidding.BidEntries;

import ads.bidding.BidInfo;

import app.log.Logger;

import org.json.JSONObject;

public class IxtaRio implements BidInfo {

    private static final String TAG = "IxtaRio";
    private double price = 0;
    private String payload = "";
    private String mPlacementId = "";
    private String name = "";
    private String mCurrency = "";

    @SuppressLint({"CatchGeneralException","BadCatchBlock"}) //catch all exceptions into a log and move on
    protected IxtaRio(JSONObject data) {
        try {
            String bidName = data.getString("name");
            String mappedName = BidEntries.toLocalName(bidName);
            if (mappedName != null) {
                this.name = mappedName;
                // The price is scaled by 100, so 1.25 becomes 125.0; a missing or non-numeric
                // price gives 0.
                this.price = data.optDouble("price", 0.0) * 100;
                // Required field: a missing sdk_rendering_data object or bid_payload throws here,
                // which leaves name and price set but payload, currency and placement empty.
                this.payload = data.getJSONObject("sdk_rendering_data").getString("bid_payload");
                this.mCurrency = data.optString("cur");
                this.mPlacementId = data.optString("adunit_id");
            } else {
                this.name = bidName;
            }
        }
        catch (Exception e) {
            Logger.error(TAG, "Failed to parse bid response body", e);
        }
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBidMarkup() {
        return name;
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
