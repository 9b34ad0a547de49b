package bidder;

import androidx.annotation.Nullable;

import ads.bidding.BidInfo;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

import org.json.JSONObject;

/**
 * Interface for bidders that are asked for a bid directly.
 */
public interface DirectBidder extends Bidder {
    /**
     * Notify bidder about the waterfall.
     * @param adUnitId  Ad unit for which display will be shown
     * @param auctionResult Auction result
     */
    public void notifyWaterfall(String adUnitId, @Nullable AuctionResult auctionResult, String auctionId);

    /**
     * Notify bidder about the winning entry.
     * @param adUnitId  Ad unit for which display will be shown
     * @param auctionEntry Auction entry representing a waterfall
     */
    public void notifyWaterfall(String adUnitId, @Nullable AuctionEntry auctionEntry, String auctionId);

    /**
     * Called on a bid executor thread. Returning null counts as "No bid". Throwing an exception
     * logs an error.
     */
    public BidInfo requestBid(String auctionId);

    public JSONObject buildBidRequest(String auctionId);
}
