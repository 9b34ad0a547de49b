package bidder;

import waterfall.AuctionEntry;
import waterfall.AuctionResult;

/**
 * Auction uses the FacebookBidder notifier when no FacebookBidder is among the bidders. It sends
 * either the whole waterfall or just the winning entry.
 */
public interface BidNotifier {
    /**
     * Notify bidder about the loaded waterfall.
     * @param adUnitId  Ad unit for which display will be shown
     * @param auctionResult Auction result object
     */
    void notifyWaterfallLoaded(String adUnitId, AuctionResult auctionResult);
    /**
     * Notify bidder about the winning entry.
     * @param adUnitId  Ad unit for which display will be shown
     * @param auctionEntry Auction entry representing a waterfall
     */
    void notifyWaterfallLoaded(String adUnitId, AuctionEntry auctionEntry);
}
