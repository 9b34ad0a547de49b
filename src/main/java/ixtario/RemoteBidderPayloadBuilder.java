/*
 * Builds the auction request body {"bidder_data": {remoteName: bidRequest, ...}} from the
 * configured bidders. Bidders that are not a DirectBidder, or whose name has no remote mapping,
 * are logged and left out. If two bidders map to the same remote name, only the later request is
 * kept.
 */
package ixtario;

import ads.bidding.BidEntries;

import bidder.Bidder;

import bidder.DirectBidder;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBidderPayloadBuilder {

    private static final String TAG = "RemoteBidderPayloadBuilder";

    protected static JSONObject buildPayload(RemoteBidder.Builder config) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject bidderData = new JSONObject();
            for (Bidder bidder : config.getBidders()) {
                if (!(bidder instanceof DirectBidder)) {
                    Logger.error(TAG, "Cannot construct bidder_data for incompatible bidder: " + bidder.getName());
                    continue;
                }
                DirectBidder directBidder = (DirectBidder) bidder;
                String bidderName = BidEntries.toRemoteName(directBidder.getName());
                if (bidderName != null) {
                    bidderData.put(bidderName, directBidder.buildBidRequest(config.getAuctionId()));
                } else {
                    Logger.debug(TAG, "Bidder not supported for remote auction: '" + directBidder.getName() + "'");
                }
            }
            payload.put("bidder_data", bidderData);
        } catch (JSONException e) {
            Logger.error(TAG, "Creating Remote Payload failed", e);
        }
        Logger.debug(TAG, "Bid request for Remote: " + payload.toString());
        return payload;
    }
}
