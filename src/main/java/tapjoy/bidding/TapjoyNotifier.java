/*
 * Reports one auction's outcome to the bid server. It holds the auction id and, once set, the
 * parsed bid. On notification it picks the bid's win or loss URL, fills in its macros and sends a
 * GET with a fixed 2000 ms timeout.
 */
package tapjoy.bidding;

import android.text.TextUtils;

import net.jalvovia.HttpResponse;

import app.log.Logger;
import app.network.HttpRequests;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;
import bidder.BidNotifier;
import bidder.BidStatus;

class TapjoyNotifier implements BidNotifier {
    private static final String AUCTION_ID_MACRO = "${AUCTION_ID}";
    private static final String TAG = "TapjoyNotifier";
    private static final String PRICE_MACRO = "${AUCTION_PRICE}";
    private static final String LOSS_MACRO = "${AUCTION_LOSS}";
    private final int DEFAULT_TIMEOUT_MS = 2000;
    private TapjoyBid bid;
    private String auctionId;

    public TapjoyNotifier(String auctionId) {
        this.auctionId = auctionId;
    }

    protected void setBid(TapjoyBid bid) {
        this.bid = bid;
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionEntry winner) {
        String url = this.resolveUrl(winner);
        // When there is no bid or no URL, the result is an empty string and no request is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HttpResponse response = HttpRequests.get(url, this.getTimeout());
        // Only the status is logged; the response body is not read.
        Logger.debug(TAG, "Tapjoy notified with http status " + (response == null ?
                "null" : response.getStatus()));
    }

    protected String resolveUrl(AuctionEntry winner) {
        if (this.bid == null) {
            return "";
        }
        String url;
        // It counts as a win only when the winner's entry name is this bidder's name. Any other
        // winner, or none, uses the loss URL with the loss macro set to the outbid code.
        if (winner != null && TapjoyBidder.NAME.equals(winner.getEntryName())) {
            url = this.bid.getWinUrl();
        } else {
            url = this.bid.getLossUrl().replace(LOSS_MACRO, BidStatus.OUTBID.getCodeString());
        }
        // Converts cents back to a price, e.g. 125 cents becomes "1.25"; without a winner it is
        // left empty.
        return url.replace(PRICE_MACRO, winner == null ? "" : Double.toString(winner.getCPMCents() / 100.0))
                .replace(AUCTION_ID_MACRO, this.auctionId);
    }

    private int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionResult auctionResult) {
    }
}
