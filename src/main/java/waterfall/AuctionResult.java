package waterfall;

import ads.bidding.BidInfo;

/**
 * The waterfall of an auction.
 */
public interface AuctionResult {
    AuctionResult createWaterfallCopy();

    void insert(AuctionEntry entry);

    void insert(BidInfo bidInfo);

    Iterable<AuctionEntry> entries();
}
