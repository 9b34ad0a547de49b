/*
 * Sends one bid request per call to a direct bidding endpoint and turns the reply into a BidInfo.
 * BidParams collects the request settings through chained setters, and its build() wraps that
 * instance in a bidder whose constructor reads the bid URL from the SDK init configuration. Both
 * buildBidRequest and requestBid pass through buildRequestJson, which stores the request id in the
 * shared params and has the payload builder serialise them. requestBid then posts that JSON and
 * hands the reply and start time to the bid builder. Waterfall notifications are accepted and
 * ignored.
 */
package app.bidding;

import androidx.annotation.Nullable;

import ads.bidding.AdSpec;
import ads.bidding.BidInfo;

import app.core.SdkCore;

import app.network.HttpRequests;

import waterfall.AuctionEntry;
import waterfall.AuctionResult;

import bidder.Bidder;
import bidder.DirectBidder;

import device.utils.DeviceUtils;

import org.json.JSONObject;

public class ChartboostBidder implements DirectBidder {
    private static final String TAG = "ChartboostBidder";
    public  static String       NAME = "CHARTBOOST_BIDDER";

    /**
     * These params are shared by every request from this bidder and are mutable, which is why the
     * request id is written into them under their lock.
     */
    protected final BidParams params;
    private final ChartboostConfig config;

    public ChartboostBidder(final BidParams bidParams) {
        params = bidParams;
        // The config is read once here. If SdkCore was not initialised, the config is null and the
        // default bid URL is used.
        config = new ChartboostConfig(SdkCore.getInitConfig());
    }

    /**
     * Builds the same JSON that requestBid would send, without sending it.
     */
    @Override
    public JSONObject buildBidRequest(final String requestId) {
        return buildRequestJson(requestId, System.currentTimeMillis());
    }

    private JSONObject buildRequestJson(final String requestId, final long timestamp) {
        // Writes the id into the shared params, which the payload builder then reads back through
        // getRequestId; both run under the params' lock.
        synchronized (params) {
            params.setRequestId(requestId);
            return ChartboostPayloadBuilder.buildPayload(params, timestamp);
        }
    }

    @Override
    public BidInfo requestBid(final String requestId) {
        // One timestamp serves both as the payload time and as the start of the elapsed-time log.
        // postJson returns the response directly, so this call waits for the network round trip,
        // bounded by the params timeout. A null response gives a null bid.
        final long timeStarted = System.currentTimeMillis();
        return ChartboostBidBuilder.buildBid(HttpRequests.postJson(config.getBidUrl(), params.getTimeoutMs(),
                buildRequestJson(requestId, timeStarted).toString()),
            timeStarted);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void notifyWaterfall(String adUnitId, @Nullable AuctionResult auctionResult, String auctionId) {
    }

    @Override
    public void notifyWaterfall(String adUnitId, @Nullable AuctionEntry winner, String auctionId) {
    }

    /**
     * Mutable request settings with chained setters. The defaults are a timeout taken from SdkCore
     * when the object is created, consent on, GDPR off, video durations of 5 to 30, and skippable
     * on.
     */
    public static class BidParams {

        protected static final String IMPRESSION_ID = "FB Ad Impression";
        private final String displayManagerVersion;
        private String requestId;
        private String mAppId;
        private String mPlacementId;
        /**
         * Captured at construction, so a later SdkCore.setTimeoutMs does not change existing
         * params; call setTimeoutMs here instead.
         */
        private int mTimeoutMs = SdkCore.getTimeoutMs();
        private boolean testMode;
        private boolean isCoppa;
        private String publisherId;
        private AdSpec adSpec;
        private String storeUrl;
        private String[] categories;
        private String publisherName;
        private boolean mConsent = true;
        private boolean gdpr = false;
        /**
         * Sent as the video minduration and maxduration, and only when the AdSpec is video.
         */
        private int minDuration = 5;
        private int maxDuration = 30;
        private boolean skippable = true;

        public BidParams(final String appId, final String placementId,
                         final String publisherId, final String publisherName, final AdSpec adSpec,
                         final String storeUrl, final String[] categories,
                         final String displayManagerVersion) {
            this.mAppId = appId;
            this.mPlacementId = placementId;
            this.adSpec = adSpec;
            this.storeUrl = storeUrl;
            this.publisherId = publisherId;
            this.categories = categories;
            this.publisherName = publisherName;
            this.displayManagerVersion = displayManagerVersion;
        }

        public BidParams setTestMode(final boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public BidParams setTimeoutMs(final int timeoutMs) {
            mTimeoutMs = timeoutMs;
            return this;
        }

        public BidParams setCoppa(final boolean coppa) {
            isCoppa = coppa;
            return this;
        }

        public BidParams setConsent(final boolean consent) {
            mConsent = consent;
            return this;
        }

        public BidParams setGdpr(final boolean gdpr) {
            this.gdpr = gdpr;
            return this;
        }

        public BidParams setSkippable(final boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        public BidParams setMinDuration(final int minDuration) {
            this.minDuration = minDuration;
            return this;
        }

        protected int getMinDuration() {
            return minDuration;
        }

        public BidParams setMaxDuration(final int maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        protected int getMaxDuration() {
            return maxDuration;
        }

        /**
         * The bidder overwrites this on every request while it holds this object's lock.
         */
        protected BidParams setRequestId(final String requestId) {
            this.requestId = requestId;
            return this;
        }

        protected boolean isSkippable() {
            return skippable;
        }

        protected boolean isConsent() {
            return mConsent;
        }

        protected boolean isGdpr() {
            return gdpr;
        }

        protected String getAppId() {
            return mAppId;
        }

        protected String getPlacementId() {
            return mPlacementId;
        }

        @Nullable
        protected AdSpec getAdSpec() {
            return adSpec;
        }

        /**
         * Queried from the device on each call rather than stored.
         */
        protected boolean isLimitAdTracking() {
            return DeviceUtils.isLimitAdTrackingEnabled(SdkCore.getAppContext());
        }

        protected boolean isTestMode() {
            return testMode;
        }

        protected boolean isCoppa() {
            return isCoppa;
        }

        protected String getPublisherId() {
            return publisherId;
        }

        protected int getTimeoutMs() {
            return mTimeoutMs;
        }

        protected String getRequestId() {
            return requestId;
        }

        protected String getStoreUrl() {
            return storeUrl;
        }

        protected String[] getCategories() {
            return categories;
        }

        protected String getPublisherName() {
            return publisherName;
        }

        protected String getDisplayManagerVersion() {
            return displayManagerVersion;
        }

        /**
         * The bidder keeps this instance rather than a copy, so setters called after build still
         * change later requests.
         */
        public Bidder build() {
            return new ChartboostBidder(this);
        }

        protected String getImpressionId() {
            return IMPRESSION_ID;
        }

    }
}
