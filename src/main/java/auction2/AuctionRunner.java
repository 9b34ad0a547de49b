/*
 * Runs a local auction: runAuction shuffles the bidders, submitAsk-free submitBids starts one bid
 * task per bidder on the bid executor and waits on a latch for at most the configured timeout,
 * then collectBids reads each future with a short grace period and keeps the non-null bids. Every
 * outcome per bidder (success, no bid, timeout, exception) is recorded in a single EventLog that
 * is sent once at the end. The protected log helpers are also used by RemoteAuctionRunner, so
 * changes to them affect both auction kinds.
 */
package auction2;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import ads.bidding.BidInfo;
import app.log.EventLog;
import app.log.Logger;
import bidder.Bidder;
import bidder.DirectBidder;
import device.utils.ThreadPools;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class AuctionRunner {
    private static final String TAG = "AuctionRunner";

    protected static List<BidInfo> runAuction(final String auctionId, List<Bidder> bidders, final AuctionConfig auctionConfig) {
        // Shuffles the caller's list in place, so the request order varies between auctions and
        // the caller sees the new order afterwards.
        Collections.shuffle(bidders);
        // Futures are keyed by bidder in a HashMap, so collectBids visits them in hash order, not
        // in the shuffled order.
        HashMap<Bidder, Future<Pair<BidInfo, Long>>> futureBidsPerBidder = submitBids(bidders, auctionId, auctionConfig);
        return collectBids(futureBidsPerBidder, auctionId);
    }

    private static HashMap<Bidder, Future<Pair<BidInfo, Long>>> submitBids(List<Bidder> bidders, final String auctionId, final AuctionConfig auctionConfig) {
        HashMap<Bidder, Future<Pair<BidInfo, Long>>> futureBidsPerBidder = new HashMap<>();

        final int biddersCount = bidders.size();
        // Only a DirectBidder task counts the latch down, also when its request throws. Other
        // bidders leave it raised until the timeout.
        final CountDownLatch latch = new CountDownLatch(biddersCount);

        // Create Callables that request bids from all bidders
        for (final Bidder bidder : bidders) {
            Future<Pair<BidInfo, Long>> futureBid = ThreadPools.bidExecutor.submit(new Callable<Pair<BidInfo, Long>>() {
                @Override
                public Pair<BidInfo, Long> call() throws Exception {
                    // Latency is measured from when the task starts running, so time spent queued
                    // in the bid executor is not included.
                    Long startTime = System.currentTimeMillis();
                    if (bidder instanceof DirectBidder) {
                        try {
                            final BidInfo bidInfo = ((DirectBidder) bidder).requestBid(auctionId);
                            final Long latency = System.currentTimeMillis() - startTime;
                            return new Pair<>(bidInfo, latency);
                        } finally {
                            latch.countDown();
                        }
                    }
                    return null;
                }
            });
            futureBidsPerBidder.put(bidder, futureBid);
        }

        try {
            // await returns early once all DirectBidder tasks count down, e.g. three bidders
            // answering by 120 ms with a 500 ms timeout end the wait at about 120 ms; on timeout
            // it returns false, which is ignored, and unfinished tasks keep running.
            latch.await(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.debug(TAG, "Auction ID: " + auctionId + " timed out after " + auctionConfig.getTimeoutMs() + "ms");
        }

        return futureBidsPerBidder;
    }

    @SuppressLint("CatchGeneralException")
    @WorkerThread
    private static List<BidInfo> collectBids(HashMap<Bidder, Future<Pair<BidInfo, Long>>> futureBidsPerBidder, String auctionId) {
        List<BidInfo> bids = new LinkedList<>();
        EventLog eventLog = new EventLog();
        for (Map.Entry<Bidder, Future<Pair<BidInfo, Long>>> entry : futureBidsPerBidder.entrySet()) {
            Bidder bidder = entry.getKey();
            Future<Pair<BidInfo, Long>> future = entry.getValue();
            try {
                // Finished tasks return at once; each unfinished one gets up to 10 ms more, one
                // after another, so three stragglers can add about 30 ms.
                BidInfo bid = future.get(10L, TimeUnit.MILLISECONDS).first;
                if (bid != null) {
                    bids.add(bid);
                    // This second get does not block, because the timed get above already returned
                    // a completed result; it reads the latency stored in the pair.
                    logSuccess(eventLog, auctionId, bidder.getName(), bid.getPrice(), future.get().second);
                } else {
                    logError(eventLog, auctionId, bidder.getName(), "No bid");
                }
            } catch (TimeoutException e) {
                logTimeout(eventLog, auctionId, bidder.getName());
                // Cancelling with interruption stops a straggler from running on after its bid has
                // been dropped.
                future.cancel(true);
            } catch (Exception e) {
                // A bidder's own exception arrives wrapped in an ExecutionException, whose message
                // is the one recorded.
                logException(eventLog, auctionId, bidder.getName(), e);
            }
        }
        // Sent once, after every bidder's result has been written into the same log.
        eventLog.sendInBackground();
        return bids;
    }

    /**
     * The price is stored as the bidder's CPM value; the debug line describes it in cents.
     */
    protected static void logSuccess(EventLog eventLog, String auctionId, String bidderName, double price, long latencyMs) {
        eventLog.setCpm(bidderName, price);
        eventLog.setLatency(bidderName, latencyMs);
        logResult(eventLog, auctionId, bidderName, "success");
        Logger.debug(TAG, bidderName + " succeeded to get a bid. CPM cents: " + price);
    }

    protected static void logTimeout(EventLog eventLog, String auctionId, String bidderName) {
        logResult(eventLog, auctionId, bidderName, "timeout");
        Logger.debug(TAG, bidderName + " timed out while getting a bid.");
    }

    protected static void logError(EventLog eventLog, String auctionId, String bidderName, String error) {
        eventLog.setError(bidderName, error);
        logResult(eventLog, auctionId, bidderName, "error");
        Logger.debug(TAG, bidderName + " failed to get bid.");
    }

    protected static void logException(EventLog eventLog, String auctionId, String bidderName, Exception ex) {
        eventLog.setError(bidderName, ex.getMessage());
        logResult(eventLog, auctionId, bidderName, "error");
        Logger.error(TAG, bidderName + " failed to get bid. Got exception", ex);
    }

    /**
     * Every result call writes the same auction ID, so repeating it per bidder leaves one
     * consistent value.
     */
    protected static void logResult(EventLog eventLog, String auctionId, String bidderName, String result) {
        eventLog.setAuctionId(auctionId);
        eventLog.setResult(bidderName, result);
    }
}
