/*
 * Runs a direct bid against the Tapjoy bid server and reports the auction outcome back to it.
 * Builder collects the app, placement, format, token and flags, and build() makes the bidder,
 * which reads the bid URL once from the SDK init config. requestBid registers a TapjoyNotifier
 * under the auction id, posts the JSON from buildBidRequest, parses the reply and hands the bid to
 * that notifier. notifyWaterfall later finds the notifier by the same id and fires the win or loss
 * URL. The builder is shared by every request, so writing the auction id and building the payload
 * run under its lock.
 */
package tapjoy.bidding;

import androidx.annotation.Nullable;

import ads.bidding.AdFormat;
import ads.bidding.BidInfo;
import app.core.SdkCore;
import app.log.Logger;
import app.network.HttpRequests;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;
import bidder.Bidder;
import bidder.DirectBidder;
import device.utils.DeviceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TapjoyBidder implements DirectBidder {
    public static String NAME = "TAPJOY_BIDDER";
    private static final String TAG = "TapjoyBidder";
    protected final Builder builder;
    protected final TapjoyConfig tapjoyConfig;
    /**
     * Keyed by auction id. It is wrapped with synchronizedMap so single put and get calls are
     * serialized. A second request with the same auction id replaces the earlier notifier.
     */
    private Map<String, TapjoyNotifier> notifiers;

    private TapjoyBidder(Builder builder) {
        this.builder = builder;
        this.notifiers = Collections.synchronizedMap(new HashMap());
        this.tapjoyConfig = new TapjoyConfig(SdkCore.getInitConfig());
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public BidInfo requestBid(String auctionId) {
        // Registered before the HTTP call. Its bid stays null, so it resolves no URL, until the
        // reply is parsed below.
        this.notifiers.put(auctionId, new TapjoyNotifier(auctionId));
        long startTimeMs = System.currentTimeMillis();
        String url = this.tapjoyConfig.getBidUrl();
        // Blocks on the POST for up to the builder's timeout. A null response or empty body gives
        // a null bid, which is still stored on the notifier and returned.
        TapjoyBid bid = TapjoyBidBuilder.buildBid(HttpRequests.postJson(url, this.builder.getTimeoutMs(), this.buildBidRequest(auctionId).toString()), startTimeMs, this.builder.mPlacementId);
        if (this.notifiers.containsKey(auctionId)) {
            this.notifiers.get(auctionId).setBid(bid);
        } else {
            Logger.debug(TAG, "Failed to find bidder in notifiers list");
        }

        return bid;
    }

    @Override
    public JSONObject buildBidRequest(String auctionId) {
        // Must come before buildPayload, which reads the id back from the builder. The builder is
        // shared, so both run under its lock.
        synchronized (this.builder) {
            this.builder.setAuctionId(auctionId);
            return TapjoyPayloadBuilder.buildPayload(this.builder);
        }
    }

    @Override
    public void notifyWaterfall(String adUnitId, @Nullable AuctionEntry winner, String auctionId) {
        // This overload works only when it gets a winner entry and requestBid has already
        // registered a notifier for the same auction id.
        if (winner == null) {
            Logger.error(TAG, "Received null winner entry to notify in display winner");
            return;
        }

        TapjoyNotifier notifier = this.notifiers.get(auctionId);
        if (notifier != null) {
            notifier.notifyWaterfallLoaded(adUnitId, winner);
        } else {
            Logger.error(TAG, "Tapjoy Bidder did not get to initialize notifier", new Throwable());
        }

    }

    @Override
    public void notifyWaterfall(String adUnitId, @Nullable AuctionResult auctionResult, String auctionId) {
    }

    /**
     * Holds per-placement request settings. The timeout defaults to the SDK-wide value at
     * construction time, and test and coppa default to false.
     */
    public static class Builder {
        private static final String IMPRESSION_ID = "Tapjoy Ad Impression";
        private String mPlacementId;
        private String mAppId;
        private String bidToken;
        private AdFormat adUnit;
        private boolean test;
        private boolean coppa;
        private String auctionId;
        private int mTimeoutMs;

        public Builder(String appId, String placementId, AdFormat adUnit, String bidToken) {
            this.mTimeoutMs = SdkCore.getTimeoutMs();
            this.mAppId = appId;
            this.mPlacementId = placementId;
            this.adUnit = adUnit;
            this.bidToken = bidToken;
        }

        public Builder setTest(boolean isTest) {
            this.test = isTest;
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            this.mTimeoutMs = timeoutMs;
            return this;
        }

        public Builder setCoppa(boolean coppa) {
            this.coppa = coppa;
            return this;
        }


        /**
         * buildBidRequest calls this for each request, so any value set here is overwritten at the
         * next request.
         */
        public Builder setAuctionId(String auctionId) {
            this.auctionId = auctionId;
            return this;
        }

        protected String getAppId() {
            return this.mAppId;
        }

        protected String getPlacementId() {
            return this.mPlacementId;
        }

        protected AdFormat getAdUnit() {
            return this.adUnit;
        }

        /**
         * Queries advertising info on every call rather than storing it.
         */
        protected boolean isLimitAdTrackingEnabled() {
            return DeviceUtils.isLimitAdTrackingEnabled(SdkCore.getAppContext());
        }

        protected boolean isTest() {
            return this.test;
        }

        protected boolean isCoppa() {
            return this.coppa;
        }

        protected String getBidToken() {
            return this.bidToken;
        }

        protected int getTimeoutMs() {
            return this.mTimeoutMs;
        }

        protected String getAuctionId() {
            return this.auctionId;
        }

        public Bidder build() {
            return new TapjoyBidder(this);
        }

        /**
         * Returns the same constant for every request.
         */
        protected String getImpressionId() {
            return IMPRESSION_ID;
        }
    }
}
