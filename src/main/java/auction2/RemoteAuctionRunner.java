/*
 * Runs a remote auction as a single request to the remote bidder on the bid executor and waits for
 * it for the configured timeout. Errors and timeouts are logged with the helpers inherited from
 * AuctionRunner and yield an empty list; otherwise each returned bid is logged as a success and
 * the bids are returned.
 */
package auction2;

import ads.bidding.BidInfo;
import app.log.EventLog;
import app.log.Logger;
import device.utils.ThreadPools;
import ixtario.RemoteAuctionResult;
import ixtario.IxtaRio;
import ixtario.RemoteBidder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class RemoteAuctionRunner extends AuctionRunner {
    private static final String TAG = "RemoteAuctionRunner";

    protected static List<IxtaRio> runRemoteAuction(final String auctionId, final RemoteBidder remoteBidder, final AuctionConfig auctionConfig) {
        Future<RemoteAuctionResult> future = ThreadPools.bidExecutor.submit(new Callable<RemoteAuctionResult>() {
            @Override
            public RemoteAuctionResult call() throws Exception {
                return fetchRemoteResponse();
            }

            public RemoteAuctionResult fetchRemoteResponse() {
                return remoteBidder.runAuction(auctionId);
            }
        });
        RemoteAuctionResult result = null;
        EventLog eventLog = new EventLog();
        try {
            // Unlike the local runner's 10 ms grace, the whole configured timeout bounds this one
            // remote call.
            result = future.get(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException error) {
            Logger.error(TAG, "An exception occurred when requesting remote bids for auction " + auctionId, error);
            logException(eventLog, auctionId, remoteBidder.getName(), error);
        } catch (TimeoutException timeout) {
            future.cancel(true);
            logTimeout(eventLog, auctionId, remoteBidder.getName());
            Logger.debug(TAG, "Auction ID: " + auctionId + " timed out after " + auctionConfig.getTimeoutMs() + "ms");
        }

        // Reached after an exception or timeout, or when runAuction itself returned null; the
        // caller then gets an empty list.
        if (result == null) {
            eventLog.sendInBackground();
            return new LinkedList<>();
        }

        for (BidInfo bidInfo : result.getBids()) {
            // Each bid is keyed in the log by its markup and gets the elapsed time of the whole
            // remote call as its latency.
            logSuccess(eventLog, auctionId, bidInfo.getBidMarkup(), bidInfo.getPrice(), result.getElapsedMs());
        }
        eventLog.sendInBackground();

        return result.getBids();
    }
}
