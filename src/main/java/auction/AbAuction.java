package auction;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import auction2.Auction;
import auction2.AuctionListener;
import bidder.Bidder;
import app.log.Logger;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

/**
 * Entry point class to run ABAuction. The ABAuction class relies on {@link Auction}, which runs bidders in parallel.
 * ABAuction provides an {@link ExperimentProvider} so that it can manage {@link Experiment}s and run the proper
 * {@link Auction} for the given experiment.
 */
public class AbAuction {

    /**
     * Experiments are keyed by id; each id gets one Auction, created through Builder.addBidder.
     */
    private static final String TAG = "ABAuction";

    private final ExperimentProvider provider;
    private final Map<String, Auction> experiments;
    private boolean started = false;

    private AbAuction(ExperimentProvider provider, Map<String, Auction> experiments) {
        this.experiments = experiments;
        this.provider = provider;
    }

    /**
     * Triggers the start of bidding on this experiment
     */
    public void startAuction(AuctionResult referencePrice, AuctionListener listener) {
        runAuction(null, referencePrice, listener);
    }

    /**
     * Triggers the start of bidding on this experiment remotely on a bidding server to run
     * @param baseUrl of bidding server to run auction
     */
    public void startRemoteAuction(String baseUrl, AuctionResult referencePrice, AuctionListener listener) {
        // This is checked before the started flag, so an empty URL throws without using up the
        // instance.
        if(TextUtils.isEmpty(baseUrl)) {
            IllegalArgumentException e = new IllegalArgumentException("For running auction remotely, you have to " +
                    "supply the base URL of your bidding server that runs the auction");
            Logger.error(TAG, "Failed remote ABAuction.", e);
            throw e;
        }
        runAuction(baseUrl, referencePrice, listener);
    }

    /**
     * Shared by local and remote start. A null baseUrl selects the local auction.
     */
    private void runAuction(@Nullable String baseUrl, AuctionResult referencePrice, AuctionListener listener) {
        // Make sure this method is not called multiple times for a single ABAuction instance.
        if (started) {
            IllegalStateException e = new IllegalStateException("You should not call startABAuction more than " +
                    "once on a given instance. Create a new instance of ABAuction and run startABAuction.");
            Logger.error(TAG, "Failed AbAuction: ", e);
            throw e;
        }

        // The experiment is read from the provider at start time, not at build time. An id that
        // never had a bidder added has no Auction here and only logs an error.
        Auction auction = experiments.get(provider.getExperiment().getId());
        if (auction != null) {
            if(baseUrl == null) {
                auction.startAuction(referencePrice, listener);
            } else {
                auction.startRemoteAuction(baseUrl, referencePrice, listener);
            }
        } else {
            Logger.error(TAG, "Called startABAuction for unknown experiment " + provider.getExperiment());
        }
        // This is set even when no auction matched, so a failed lookup still uses up the instance.
        // If the auction's start method throws, the flag stays false.
        started = true;
    }

    /**
     * Notify selected experiment's auction the winning AdUnits that was eventually displayed
     */
    public void notifyDisplayWinner(AuctionEntry winner) {
        // The provider is asked again, so the winner goes to the auction of whatever experiment it
        // returns now.
        Auction auction = experiments.get(provider.getExperiment().getId());
        if (auction != null) {
            auction.notifyDisplayWinner(winner);
        } else {
            Logger.error(TAG, "Called notifyDisplayWinner for unknown experiment " + provider.getExperiment());
        }
    }

    /**
     * Builder for ABAuction
     */
    public static class Builder {

        private Map<String, Auction.AuctionBuilder> experiments = new HashMap<>();
        private ExperimentProvider provider;

        public Builder(ExperimentProvider provider) {
            this.provider = provider;
        }

        /**
         * Registers a new bidder for the given experiment
         */
        public Builder addBidder(Experiment experiment, @Nullable Bidder bidder) {
            // This creates the experiment's AuctionBuilder on first use, so the get below never
            // returns null.
            ensureExperiment(experiment);
            experiments.get(experiment.getId()).addBidder(bidder);
            return this;
        }

        /**
         * Experiments are keyed by getId(), so two Experiment objects with equal ids share one
         * AuctionBuilder.
         */
        private Builder ensureExperiment(Experiment experiment) {
            Auction.AuctionBuilder auction = experiments.get(experiment.getId());
            if (auction == null) {
                auction = new Auction.AuctionBuilder();
                experiments.put(experiment.getId(), auction);
            }
            return this;
        }

        /**
         * This builds one Auction per experiment that had addBidder called. Each is given the
         * provider's current experiment id as its ad unit id, read at build time.
         */
        public AbAuction build() {
            Map<String, Auction> experiments = new HashMap<>();
            for (String key: this.experiments.keySet()) {
                experiments.put(key, this.experiments.get(key).setAdUnitId(provider.getExperiment().getId()).build());
            }
            return new AbAuction(provider, experiments);
        }
    }

}
