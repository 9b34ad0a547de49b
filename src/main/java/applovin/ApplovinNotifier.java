package applovin;

import android.text.TextUtils;

import bidder.BidNotifier;
import bidder.BidStatus;
import net.jalvovia.HttpResponse;
import app.log.Logger;
import app.network.HttpRequests;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

/**
 * Implement {@link BidNotifier} to notify Applovin about win or loss of the auction.
 */
class ApplovinNotifier implements BidNotifier {

    private static final String TAG = "ApplovinNotifier";
    private static final String PRICE_MACRO = "${AUCTION_PRICE}";
    private static final String LOSS_MACRO = "${AUCTION_LOSS}";
    /**
     * This is a fixed timeout for the notification GET, separate from the bid timeout.
     */
    private final int DEFAULT_TIMEOUT_MS = 2000;
    /**
     * Null until requestBid stores the parsed response, and it stays null when no response was
     * received.
     */
    private ApplovinBid bid;

    ApplovinNotifier() {
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionResult result) {
        // This function is not used for Applovin
    }

    protected void setBid(ApplovinBid bid) {
        this.bid = bid;
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionEntry winner) {

        String url = buildUrl(winner);
        // The URL is empty when no bid was stored, so no request is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpResponse response = HttpRequests.get(url, getTimeout());

        Logger.debug(TAG, "Applovin notified with http status "
                + (response == null ? "null" : String.valueOf(response.getStatus())));
    }

    protected String buildUrl(AuctionEntry winner) {
        if (bid == null) {
            return "";
        }
        String url = winner != null && ApplovinBidder.NAME.equals(winner.getEntryName())
                ? bid.getWinUrl()
                : bid.getLossUrl().replace(LOSS_MACRO, BidStatus.OUTBID.getCodeString());
        // The price macro gets the winner's CPM in whole units; for example, 250 cents becomes
        // "2.5". Without a winner it is left empty.
        return url.replace(PRICE_MACRO, winner == null ? "" : Double.toString(winner.getCPMCents() / 100.0));
    }

    private int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }
}
