/*
 * Runs a blocking bid against the Applovin endpoint and later reports the outcome. requestBid
 * registers a notifier under the request id, builds the OpenRTB request from the shared Builder,
 * posts it with the builder's timeout and parses the reply. The parsed bid, possibly null, is
 * stored in that notifier. notifyWaterfall later looks the notifier up by the same id and has it
 * call the win or loss URL, so requestBid must run before notifyWaterfall for a given id.
 */
package applovin;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import bidder.Bidder;
import bidder.DirectBidder;
import ads.bidding.AdImpression;
import ads.bidding.AuctionPriceType;
import ads.bidding.BidInfo;
import app.core.SdkCore;
import device.utils.DeviceUtils;
import net.jalvovia.HttpResponse;
import app.log.Logger;
import app.network.HttpRequests;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

/**
 * Applovin {@link DirectBidder} implementation. It requests bids from the Applovin bid endpoint
 * and notifies Applovin about the displayed winner.
 */
public class ApplovinBidder implements DirectBidder {

    public static String NAME = "APPLOVIN_BIDDER";
    private static final String TAG = "AppLovinBidder";

    protected final Builder builder;
    private final ApplovinConfig bidConfig;
    /**
     * Notifiers are keyed by request id, and the map is synchronized so requestBid and
     * notifyWaterfall calls on different threads can share it.
     */
    private Map<String, ApplovinNotifier> notifiers;

    private ApplovinBidder(final Builder builder) {
        this.builder = builder;
        this.notifiers = Collections.synchronizedMap(new HashMap<String, ApplovinNotifier>());
        // The bid URL is read from the init configuration once, when the bidder is built.
        this.bidConfig = new ApplovinConfig(SdkCore.getInitConfig());
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public BidInfo requestBid(String requestId) {
        // Initialize the notifier and submit the bid request
        notifiers.put(requestId, new ApplovinNotifier());
        long bidStartTime = System.currentTimeMillis();

        final String bidUrl = bidConfig.getBidUrl();
        final int timeout = builder.getTimeoutMs();
        final String signature = buildBidRequest(requestId).toString();

        // The same timeout value is also sent to the server as tmax in the request body.
        HttpResponse response = HttpRequests.postJson(bidUrl, timeout, signature);

        ApplovinBid bid = ApplovinBidBuilder.buildBid(response, bidStartTime);

        // A null bid is stored as well; the notifier then builds an empty URL and sends no notice.
        if (notifiers.containsKey(requestId)) {
            ApplovinNotifier notifier = notifiers.get(requestId);
            notifier.setBid(bid);
        } else {
            Logger.debug(TAG, "Failed to find bidder in notifiers list");
        }
        return bid;
    }

    @Override
    public JSONObject buildBidRequest(String requestId) {
        // Create the signature. The builder is shared, so the id is set and read under its lock.
        synchronized (builder) {
            builder.setRequestId(requestId);
            return ApplovinPayloadBuilder.buildRequest(builder);
        }
    }

    @Override
    public void notifyWaterfall(String adUnitId, @Nullable AuctionEntry winnerEntry, String requestId) {
        // A null winner returns here, so this method never reaches the notifier's path that fills
        // the price macro with an empty value.
        if(winnerEntry == null) {
            Logger.error(TAG, "Received null winner entry to notify in display winner");
            return;
        }

        ApplovinNotifier notifier = notifiers.get(requestId);
        if (notifier != null) {
            // The notifier calls the win URL when the winner's entry name equals NAME, and
            // otherwise calls the loss URL with the outbid code filled in.
            notifier.notifyWaterfallLoaded(adUnitId, winnerEntry);
        } else {
            // A missing notifier means requestBid was not called for this id; the new Throwable
            // records the caller's stack in the log.
            Logger.error(TAG, "Applovin Bidder did not get to initialize notifier", new Throwable());
        }
    }

    // Not used for Applovin
    @Override
    public void notifyWaterfall(String adUnitId, @Nullable AuctionResult winnerResult, String requestId) {
    }

    public static class Builder {

        protected static final String IMPRESSION_ID = "AppLovin Ad Impression";

        private String requestId;
        private String mAppId;
        private AdImpression impression;
        private boolean coppa;
        private String platformId;
        /**
         * This value is read from the SDK when the builder is created, and it serves as both the
         * HTTP timeout and the tmax field.
         */
        private int mTimeoutMs = SdkCore.getTimeoutMs();
        /**
         * The auction type is fixed, so every request is sent as a first-price auction.
         */
        private final AuctionPriceType auctionType = AuctionPriceType.FIRST_PRICE;
        private String bidToken;

        /**
         * @param appId             The Applovin account ID of the app. This is the publisher ID
         *                          in the bid request JSON object.
         * @param platformId        value sent as ext.platformid in the bid request
         * @param adImpression      instance holding the specifications of the ad unit
         * @param bidToken          value sent as user.buyeruid in the bid request
         */
        public Builder(String appId,
                       String platformId,
                       AdImpression adImpression,
                       String bidToken) {
            mAppId = appId;
            this.platformId = platformId;
            impression = adImpression;
            this.bidToken = bidToken;
        }

        public Bidder build() {
            return new ApplovinBidder(this);
        }

        public Builder setTimeoutMs(int timeoutMs) {
            mTimeoutMs = timeoutMs;
            return this;
        }

        public Builder setCoppa(boolean coppa) {
            this.coppa = coppa;
            return this;
        }

        /**
         * buildBidRequest sets this under the builder's lock for each request, overwriting the
         * previous id.
         */
        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        // Getters
        protected String getAppId() {
            return mAppId;
        }

        protected AdImpression getImpression() {
            return impression;
        }

        protected boolean isLmtEnabled() {
            // This is queried on every call, so each request reflects the device's current
            // limit-ad-tracking setting.
            return DeviceUtils.isLimitAdTrackingEnabled(SdkCore.getAppContext());
        }

        protected boolean isCoppa() {
            return coppa;
        }

        protected String getPlatformId() {
            return platformId;
        }

        protected AuctionPriceType getAuctionType() {
            return auctionType;
        }

        protected String getBidToken() {
            return bidToken;
        }

        protected int getTimeoutMs() {
            return mTimeoutMs;
        }

        protected String getRequestId() {
            return requestId;
        }

        protected String getImpressionId() {
            return IMPRESSION_ID;
        }
    }
}
