/*
 * Callback that receives the waterfall copy once an auction finishes.
 */
package auction2;

import waterfall.AuctionResult;

public interface AuctionListener {
    void onAuctionCompleted(AuctionResult auctionResult);
}
