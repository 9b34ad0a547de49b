package waterfall;

import ads.bidding.BidInfo;

/**
 * An entry of an auction's waterfall: its bid, price and name.
 */
public interface AuctionEntry {
    BidInfo getBid();

    double getCPMCents();

    String getEntryName();
}
