package auction2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.SdkCore;
import app.facebook.FacebookBidder;
import app.log.Logger;
import ads.bidding.BidInfo;
import bidder.BidNotifier;
import bidder.Bidder;
import bidder.DirectBidder;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;
import device.utils.IdGenerator;
import device.utils.ThreadPools;
import ixtario.IxtaRio;
import ixtario.RemoteBidder;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs an auction among the given bidders.
 */
public class Auction {
    /**
     * Tag used for every log line written by this class.
     */
    private static final String TAG = "Auction";
    /**
     * AuctionRunner shuffles this list in place, so the bidder order changes after a local
     * auction.
     */
    private List<Bidder> bidders;
    private final String auctionId;
    private final AuctionConfig auctionConfig;
    /**
     * Makes each instance single-use. Either start method throws once it is set.
     */
    private boolean auctionStarted = false;
    private String adUnitId;

    /**
     * Set only by startRemoteAuction. While it is null, notifyDisplayWinner notifies the local bidders
     * instead.
     */
    @Nullable
    private RemoteBidder remoteAuction;

    private Auction(List<Bidder> bidders) {
        // Without an ad unit, notifications carry an empty string as the ad unit id.
        this(bidders, "");
    }

    private Auction(List<Bidder> bidders, String adUnitId) {
        this.bidders = bidders;
        this.auctionId = IdGenerator.generateId();
        this.adUnitId = adUnitId;
        // Building the config may write a new timeout into SdkCore. That timeout is shared by
        // every auction, not just this one.
        this.auctionConfig = new AuctionConfig(SdkCore.getInitConfig());
    }

    /**
     * Get bids from the bidders and run the auction. The bids are inserted into a copy of the given waterfall.
     *
     * In case you need to start more auctions simultaneously, use a new Auction instance for each.
     *
     * @param auctionResult The result object that will contain the result of the auction.
     * @param listener      The listener which will be called when the auction is done.
     *                      All methods will be called on the worker thread.
     */
    public void startAuction(AuctionResult auctionResult, final AuctionListener listener) {
        // A second call throws instead of starting another auction with the same auction id.
        if (auctionStarted) {
            final IllegalStateException exception =
                    new IllegalStateException("You should not call startAuction more than once on a given instance. Create a new instance of Auction and run startAuction.");
            Logger.error(TAG, "Multiple attempts to starting auction: ", exception);
            throw exception;
        }

        Logger.debug(TAG, "Auction started. Auction ID: " + auctionId);

        ThreadPools.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long auctionStartTimeMs = System.currentTimeMillis();
                // Bids go into the waterfall copy. The auctionResult passed in is not filled with
                // bids.
                AuctionResult auctionResultCopy = auctionResult.createWaterfallCopy();
                List<BidInfo> bids = AuctionRunner.runAuction(auctionId, bidders, auctionConfig);
                for (BidInfo bid : bids) {
                    auctionResultCopy.insert(bid);
                }
                long runTimeMs = System.currentTimeMillis() - auctionStartTimeMs;
                Logger.debug(TAG, "Auction finished after " + runTimeMs + "ms");
                // Notifications run as a separate task, so they do not delay the listener. Their
                // order relative to the listener call is not fixed. They receive the copy that
                // holds the bids.
                ThreadPools.taskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean containsFacebookBidder = false;
                        for (Bidder bidder: bidders) {
                            // For all direct bidders, call notifyWaterfall()
                            if (bidder instanceof DirectBidder) {
                                ((DirectBidder) bidder).notifyWaterfall(adUnitId, auctionResultCopy, auctionId);
                            }
                            if (bidder instanceof FacebookBidder) {
                                containsFacebookBidder = true;
                            }
                        }

                        // If no FacebookBidder took part, its notifier is still told about the
                        // waterfall under this auction id.
                        if (!containsFacebookBidder) {
                            BidNotifier bidNotifier = FacebookBidder.createNotifier(auctionId);
                            bidNotifier.notifyWaterfallLoaded(adUnitId, auctionResultCopy);
                        }
                    }
                });
                // Called on the executor thread, never on the caller's thread.
                listener.onAuctionCompleted(auctionResultCopy);
            }
        });

        auctionStarted = true;
    }

    /**
     * Initialize and start a remote auction.
     * @param backendUrl The base URL of the bidding server that runs the auction
     * @param auctionResult The result object that will contain the result of the auction.
     * @param listener      The listener which will be called when the auction is done.
     *                      All methods will be called on the worker thread.
     */
    public void startRemoteAuction(String backendUrl, AuctionResult auctionResult, final AuctionListener listener) {
        // The URL is checked before the started flag, so an empty URL throws even on an instance
        // that was already used.
        if (TextUtils.isEmpty(backendUrl)) {
            final IllegalArgumentException illegalArgumentException =
                new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
            Logger.error(TAG, "Failed to start remote auction: ", illegalArgumentException);
            throw illegalArgumentException;
        }
        if (auctionStarted) {
            final IllegalStateException exception =
                new IllegalStateException("You should not call startAuction or startRemoteAuction more than once on a given instance. Create a new instance of Auction and run startRemoteAuction.");
            Logger.error(TAG, "Multiple attempts to starting auction: ", exception);
            throw exception;
        }
        // Set before any work is queued, so a repeated call fails at once.
        auctionStarted = true;

        Logger.debug(TAG, "Remote auction started. Auction ID: " + auctionId);

        remoteAuction = (RemoteBidder) new RemoteBidder.Builder()
            .setServerUrl(backendUrl)
            .setBidders(bidders)
            .build();

        ThreadPools.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long auctionStartTimeMs = System.currentTimeMillis();
                List<IxtaRio> remoteBids = RemoteAuctionRunner.runRemoteAuction(auctionId, remoteAuction, auctionConfig);
                AuctionResult auctionResultCopy = auctionResult.createWaterfallCopy();
                // Only the first bid's currency is checked. The bids are still inserted even after
                // the error is logged.
                if (!remoteBids.isEmpty() && remoteBids.get(0).getCurrency().equals("priorityInList")) {
                    if (auctionResult.entries().iterator().hasNext()) {
                        Logger.error(TAG, "Got non-empty waterfall and bids with priorityInList instead of a monetary value. Inserting them " +
                            "into the waterfall might cause issues.");
                    }
                }
                for (BidInfo bid : remoteBids) {
                    auctionResultCopy.insert(bid);
                }
                long runTimeMs = System.currentTimeMillis() - auctionStartTimeMs;
                Logger.debug(TAG, "Auction finished after " + runTimeMs + "ms");
                listener.onAuctionCompleted(auctionResultCopy);
            }
        });
    }

    /**
     * Notifies the bidders, or the remote bidder after a remote auction, of the winning entry.
     *
     * @param winningEntry The winning entry.
     */
    public void notifyDisplayWinner(final AuctionEntry winningEntry) {
        // Runs asynchronously. Which bidders get notified depends on which start method was used
        // earlier.
        ThreadPools.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (remoteAuction == null) {
                    notifyBidders(winningEntry);
                } else {
                    notifyRemoteBidder(winningEntry);
                }
            }
        });
    }

    private void notifyBidders(final AuctionEntry winningEntry) {
        boolean containsFacebookBidder = false;
        for (Bidder bidder: bidders) {
            // For all direct bidders, call notifyWaterfall()
            if (bidder instanceof DirectBidder) {
                ((DirectBidder) bidder).notifyWaterfall(adUnitId, winningEntry, auctionId);
            }
            if (bidder instanceof FacebookBidder) {
                containsFacebookBidder = true;
            }
        }

        if (!containsFacebookBidder) {
            BidNotifier bidNotifier = FacebookBidder.createNotifier(auctionId);
            bidNotifier.notifyWaterfallLoaded(adUnitId, winningEntry);
        }
    }

    private void notifyRemoteBidder(final AuctionEntry winningEntry) {
        // Reached only when remoteAuction is non-null, after startRemoteAuction.
        remoteAuction.notifyDisplayWinner(adUnitId, winningEntry, auctionId);
    }

    public static class AuctionBuilder {
        private List<Bidder> bidders;
        private String adUnitId;

        public AuctionBuilder() {
            this.bidders = new LinkedList<>();
            this.adUnitId = "";
        }

        /**
         * A null bidder is ignored, so build never passes nulls to the auction.
         */
        public AuctionBuilder addBidder(@Nullable Bidder bidder) {
            if (bidder != null) {
                bidders.add(bidder);
            }
            return this;
        }

        public AuctionBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Auction build() {
            return new Auction(bidders, adUnitId);
        }
    }
}
