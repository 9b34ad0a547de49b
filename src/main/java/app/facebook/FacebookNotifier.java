package app.facebook;

import android.text.TextUtils;

import bidder.BidNotifier;
import bidder.BidStatus;
import net.jalvovia.HttpResponse;
import app.log.Logger;
import app.network.HttpRequests;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

/**
 * Sends Facebook's win or loss notice: a GET of the bid's nurl when Facebook's entry won, else of
 * its lurl, with the price, loss and auction id macros filled.
 */
class FacebookNotifier implements BidNotifier {
    private static final String TAG = "FacebookNotifier";
    private static final String PRICE_MACRO = "${AUCTION_PRICE}";
    private static final String LOSS_MACRO = "${AUCTION_LOSS}";
    private static final String AUCTION_ID_MACRO = "${AUCTION_ID}";
    private static final int TIMEOUT_MS = 2000;
    private final String auctionId;
    private BidResponse bidResponse;

    FacebookNotifier(FacebookBidder.Builder builder, FacebookConfig config) {
        this(builder.getPayloadData(), config);
    }

    FacebookNotifier(String auctionId, FacebookConfig config) {
        this.auctionId = auctionId;
    }

    void setBidResponse(BidResponse bidResponse) {
        this.bidResponse = bidResponse;
    }

    /**
     * The notices go out once the winner is displayed; a loaded waterfall sends none.
     */
    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionResult auctionResult) {
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionEntry winner) {
        notify(FacebookBidder.NAME.equals(winner.getEntryName()), winner.getCPMCents());
    }

    void notify(boolean won, double priceCents) {
        if (bidResponse == null) {
            return;
        }
        String url = won ? bidResponse.getWinUrl()
                : bidResponse.getLossUrl().replace(LOSS_MACRO, BidStatus.OUTBID.getCodeString());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.replace(PRICE_MACRO, Double.toString(priceCents / 100.0))
                .replace(AUCTION_ID_MACRO, String.valueOf(auctionId));
        HttpResponse response = HttpRequests.get(url, TIMEOUT_MS);
        Logger.debug(TAG, "Facebook notified with http status "
                + (response == null ? "null" : String.valueOf(response.getStatus())));
    }
}
