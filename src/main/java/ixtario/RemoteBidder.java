/*
 * Runs a server-side auction and later reports the displayed winner back to the server. runAuction
 * writes the auction id into the shared Builder, builds the request from its bidders, posts it,
 * parses the reply, and stores a notifier keyed by auction id that carries the reply's
 * notification data. notifyDisplayWinner removes that notifier from the map and sends the winner
 * through it, so runAuction must come first and each auction id is reported once.
 */
package ixtario;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import bidder.Bidder;

import waterfall.AuctionEntry;

import app.log.Logger;

import app.network.HttpRequests;

import net.jalvovia.HttpResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteBidder implements Bidder {

    public static final String NAME = "REMOTE_BIDDER";
    private static final String TAG = "RemoteBidder";
    private static final String AUCTION_PATH = "/bks/auction";
    private static final int TIMEOUT_MS = 1000;
    /**
     * A synchronized map, so auctions and winner reports can reach it from different threads; an
     * entry lives from runAuction until notifyDisplayWinner removes it.
     */
    private final Map<String, RemoteNotifier> notifiers;
    /**
     * This is the same Builder object that build was called on, so later setter calls on it change
     * this bidder's server URL and bidders.
     */
    protected final Builder config;

    private RemoteBidder(Builder builder) {
        super();
        this.config = builder;
        notifiers = Collections.synchronizedMap(new HashMap<String, RemoteNotifier>());
    }

    public RemoteAuctionResult runAuction(String auctionId) {
        long timeDispatched = System.currentTimeMillis();
        JSONObject requestBody = createPayload(auctionId);
        String url = config.getServerUrl() + AUCTION_PATH;
        // Waits up to 1000 ms; if the response is null, the parser turns it into an empty result.
        HttpResponse httpResponse = HttpRequests.postJson(url, TIMEOUT_MS, requestBody.toString());
        RemoteAuctionResult auctionResult = IxtaRioParser.parseResponse(httpResponse, timeDispatched);
        // Stored even when the auction yields no bids; reusing an auction id replaces the earlier
        // notifier.
        notifiers.put(auctionId, new RemoteNotifier(config.getServerUrl(), auctionId, auctionResult.getNotificationData()));
        return auctionResult;
    }

    @VisibleForTesting
    JSONObject createPayload(String auctionId) {
        // Writes into the shared config because buildPayload reads the auction id from there.
        config.setAuctionId(auctionId);
        return RemoteBidderPayloadBuilder.buildPayload(config);
    }

    public void notifyDisplayWinner(String adUnitId, @Nullable AuctionEntry entry, String auctionId) {
        // Returns before touching the map, so the notifier stays stored for a later call that has
        // a non-null entry.
        if (entry == null) {
            Logger.error(TAG, "Received null winner entry to notify in display winner");
            return;
        }

        // Uses remove rather than get, so a second call for the same auction id finds nothing and
        // only logs.
        RemoteNotifier notifier = notifiers.remove(auctionId);
        if (notifier == null) {
            Logger.error(TAG, "Remote Bidder did not get to initialize notifier", new Throwable());
            return;
        }

        notifier.notifyWaterfallLoaded(adUnitId, entry);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class Builder {

        /**
         * Defaults are empty strings and an empty list, so with no server URL set the request goes
         * to just "/bks/auction".
         */
        private String auctionId = "";
        private String serverUrl = "";
        private List<Bidder> bidders = new LinkedList<>();

        public Builder setAuctionId(String auctionId) {
            this.auctionId = auctionId;
            return this;
        }

        public String getAuctionId() {
            return auctionId;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public Builder setBidders(List<Bidder> bidders) {
            this.bidders = bidders;
            return this;
        }

        public List<Bidder> getBidders() {
            return bidders;
        }

        public Bidder build() {
            return new RemoteBidder(this);
        }
    }

}
