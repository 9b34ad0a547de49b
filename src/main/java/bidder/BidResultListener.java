package bidder;

import ads.bidding.BidLifecycle;

/**
 * Listener through which an asynchronous bidder reports its bid result.
 */
public interface BidResultListener {

    /**
     * Called when the bidder returns the bid result.
     *
     * @param bidLifecycle The bid result.
     */
    void onBid(BidLifecycle bidLifecycle);

    /**
     * Reports that bidding failed, with a message instead of a bid.
     */
    void onError(String errorMessage);
}
