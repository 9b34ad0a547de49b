package bidder;

/**
 * Interface to support asynchronous bidder implementations.
 */
public interface ListeningBidder extends Bidder {

    /**
     * Sets a listener to get the bidding result, when the asynchronous bidding is done.
     *
     * @param listener The listener which will be called when bidding is done.
     */
    public void setListener(BidResultListener listener);
}
