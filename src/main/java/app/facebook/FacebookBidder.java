/*
 * Requests bids for one placement by posting a JSON body built from a shared Builder, and keeps a
 * notifier per bid so later waterfall outcomes can be reported against that bid. In auction mode,
 * requestBid registers a notifier under the auction id, blocks on the HTTP call and attaches the
 * response to that notifier; the notifyWaterfall overloads later find it by the same id. In
 * standalone mode, setListener runs the request on a pool thread under a generated id and reports
 * the outcome to the listener. The Builder carries all request settings plus a mutable payload
 * field, so every request build locks on it.
 */
package app.facebook;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.bidding.AdFormat;
import ads.bidding.AuctionPriceType;
import ads.bidding.BidInfo;
import app.core.SdkCore;
import app.log.Logger;
import app.network.ErrorCodes;
import app.network.HttpRequests;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;
import bidder.BidNotifier;
import bidder.BidResultListener;
import bidder.Bidder;
import bidder.DirectBidder;
import bidder.ListeningBidder;
import device.utils.DeviceUtils;
import device.utils.IdGenerator;
import device.utils.ThreadPools;

/**
 * Class to manage Facebook Audience Network bidding
 */
public class FacebookBidder implements ListeningBidder, DirectBidder {

  public static String NAME = "FACEBOOK_BIDDER";
  private final static String TAG = "FacebookBidder";
  // Notifiers of the bids being loaded, keyed by the request's payload data
  private Map<String, FacebookNotifier> notifiers;
  protected final Builder builder;
  /**
   * Read once from the SDK init config when the bidder is constructed, and shared by every
   * notifier this instance creates.
   */
  protected final FacebookConfig config;

  private FacebookBidder(Builder builder) {
    this.builder = builder;
    // Synchronized because bids may be requested and notified from different threads; the map is
    // keyed by auctionId.
    this.notifiers = Collections.synchronizedMap(new HashMap<String, FacebookNotifier>());
    this.config =
        new FacebookConfig(SdkCore.getInitConfig());
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public BidInfo requestBid(String auctionId) {
    // The notifier is registered before the blocking request, so notify calls for this auctionId
    // find it even when the request fails.
    notifiers.put(auctionId, new FacebookNotifier(auctionId, config));
    BidResponse response = buildBidResponse(auctionId);
    // The response is attached as returned, without checking its error code, so a failed request
    // still leaves the notifier holding that response.
    if (notifiers.containsKey(auctionId)) {
      notifiers.get(auctionId).setBidResponse(response);
    } else {
      Logger.debug(TAG, "Failed to find bidder in notifiers list");
    }
    return response;
  }

  /**
   * The single timestamp is used both in the request JSON and by createBidResponse, so the request
   * and the parsed response carry the same time.
   */
  private BidResponse buildBidResponse(String payloadData) {
    long timestamp = System.currentTimeMillis();
    // The override, when set, replaces the default endpoint from the config.
    String bidUrl = builder.bidUrlOverride != null ? builder.bidUrlOverride : config.getBidUrl();
    JSONObject json = buildRequestJson(payloadData, timestamp);
    return BidResponseBuilder.createBidResponse(
        HttpRequests.postJson(bidUrl, builder.getTimeoutMs(), json.toString()), timestamp);
  }

  /**
   * Builds the same body a real request would send, without sending it; it still overwrites the
   * builder's payload with this auction id.
   */
  @Override
  public JSONObject buildBidRequest(String auctionId) {
    long timestamp = System.currentTimeMillis();
    return buildRequestJson(auctionId, timestamp);
  }

  private JSONObject buildRequestJson(String payloadData, long timestamp) {
    // The builder is shared by every request of this bidder, so the payload is set and read under
    // its lock.
    synchronized (builder) {
      builder.setPayloadData(payloadData);
      return RequestJsonBuilder.build(builder, timestamp);
    }
  }

  /**
   * Builds its own config from the current init config instead of using any bidder instance's
   * config, so it needs no bidder.
   */
  public static BidNotifier createNotifier(String auctionId) {
    return new FacebookNotifier(auctionId, new FacebookConfig(SdkCore.getInitConfig()));
  }

  @Override
  public void notifyWaterfall(String adUnitId, @Nullable AuctionResult waterfall, String auctionId) {
    // A null result ends the call here, after logging, and the stored notifier is left untouched.
    if (waterfall == null) {
      Logger.error(TAG, "Received null waterfall to notify in bidder winner");
      return;
    }

    // Only a notifier registered by requestBid with this same auction id is found; standalone bids
    // are never stored in this map.
    FacebookNotifier notifier = notifiers.get(auctionId);
    if (notifier != null) {
      notifier.notifyWaterfallLoaded(adUnitId, waterfall);
    } else {
      Logger.error(TAG, "Facebook Bidder did not get to initialize notifier", new Throwable());
    }
  }

  @Override
  public void notifyWaterfall(String adUnitId, @Nullable AuctionEntry winner, String auctionId) {
    // Same flow as the waterfall overload, but only the single winning entry is forwarded to the
    // notifier.
    if (winner == null) {
      Logger.error(TAG, "Received null winner entry to notify in display winner");
      return;
    }

    FacebookNotifier notifier = notifiers.get(auctionId);
    if (notifier != null) {
      notifier.notifyWaterfallLoaded(adUnitId, winner);
    } else {
      Logger.error(TAG, "Facebook Bidder did not get to initialize notifier", new Throwable());
    }
  }

  @Override
  public void setListener(final BidResultListener listener) {
    ThreadPools.executor.execute(new Runnable() {
      @Override
      public void run() {
        // Standalone bids have no auction id, so a fresh id is used as payload.
        String payloadData = IdGenerator.generateId();
        BidResponse response = buildBidResponse(payloadData);
        // A null response gets no notifier; reportBidResult then reports it as an error.
        if (response != null) {
          FacebookNotifier notifier = new FacebookNotifier(payloadData, config);
          notifier.setBidResponse(response);
          response.setNotifier(notifier);
        }
        reportBidResult(listener, response);
      }
    });
  }

  /**
   * Three outcomes: a null response, a response whose code is not SUCCESS (for example code 400
   * gives "Failed to get a bid with 400 http status code"), or a successful bid passed to onBid.
   */
  private static void reportBidResult(BidResultListener listener, BidResponse response) {
    if (response == null) {
      listener.onError("Failed to get a bid");
    } else if (response.getErrorCode() != ErrorCodes.SUCCESS) {
      listener.onError("Failed to get a bid with " + response.getErrorCode() + " http status code");
    } else {
      listener.onBid(response);
    }
  }

  public static class Builder {
    protected final static String IMPRESSION_ID = "FB Ad Impression";

    /**
     * Defaults to first-price unless setPriceType is called.
     */
    private AuctionPriceType priceType = AuctionPriceType.FIRST_PRICE;
    private boolean testMode;
    private boolean nativeEnabled;
    private boolean rewarded;
    private boolean standalone;

    @Nullable private String bidUrlOverride;
    private String appIdOverride;

    private String payloadData;
    private String mAppId;
    private String mPlacementId;
    @Nullable private AdFormat format;
    private String bidToken;
    /**
     * The default timeout is read from the SDK once, when this Builder is created, and is not
     * refreshed later.
     */
    private int mTimeoutMs = SdkCore.getTimeoutMs();

    public Builder(String appId, String placementId, @Nullable AdFormat format,
                   String bidToken) {
      this.mAppId = appId;
      this.mPlacementId = placementId;
      this.format = format;
      this.bidToken = bidToken;

      // The override starts equal to the app id, so getEffectiveAppId returns the same value until
      // setAppIdOverride changes it; setting it to null falls back to mAppId.
      this.appIdOverride = appId;
    }

    public FacebookBidder.Builder setTestMode(boolean testMode) {
      this.testMode = testMode;
      return this;
    }

    public FacebookBidder.Builder setPriceType(AuctionPriceType priceType) {
      this.priceType = priceType;
      return this;
    }

    public FacebookBidder.Builder setNativeEnabled(boolean nativeEnabled) {
      this.nativeEnabled = nativeEnabled;
      return this;
    }

    public FacebookBidder.Builder setRewarded(boolean rewarded) {
      this.rewarded = rewarded;
      return this;
    }

    public FacebookBidder.Builder setAppIdOverride(String appId) {
      this.appIdOverride = appId;
      return this;
    }

    protected FacebookBidder.Builder setPayloadData(String payloadData) {
      this.payloadData = payloadData;
      return this;
    }

    /**
     * Sets the timeout used for requests to the bid end point.
     * @param timeoutMs The time in ms before request should stop
     */
    public FacebookBidder.Builder setTimeoutMs(int timeoutMs) {
      this.mTimeoutMs = timeoutMs;
      return this;
    }

    /**
     * Passing null makes requests use the config's bid URL again.
     */
    protected FacebookBidder.Builder setBidUrlOverride(@Nullable String bidUrl) {
      bidUrlOverride = bidUrl;
      return this;
    }

    protected String getAppId() {
      return mAppId;
    }

    protected String getPlacementId() {
      return mPlacementId;
    }

    @Nullable
    protected AdFormat getFormat() {
      return format;
    }

    protected boolean isLimitAdTrackingEnabled() {
      return DeviceUtils.isLimitAdTrackingEnabled(SdkCore.getAppContext());
    }

    protected boolean getTestMode() {
      return testMode;
    }

    protected boolean getNativeEnabled() {
      return nativeEnabled;
    }

    protected boolean getRewarded() {
      return rewarded;
    }

    /**
     * The override wins whenever it is non-null; for example, an override set to a second id is
     * sent instead of mAppId.
     */
    protected String getEffectiveAppId() {
      if (appIdOverride != null) {
        return appIdOverride;
      }
      return mAppId;
    }

    protected AuctionPriceType getPriceType() {
      return priceType;
    }

    protected String getBidToken() {
      return bidToken;
    }

    protected int getTimeoutMs() {
      return mTimeoutMs;
    }

    protected String getPayloadData() {
      return payloadData;
    }

    /**
     * The value depends on which build method was last called on this Builder, since both of them
     * write the same flag.
     */
    protected String getAuctionType() {
      if (standalone) {
        return "standalone";
      }
      return "auction";
    }

    protected String getImpressionId() {
      return IMPRESSION_ID;
    }

    /**
     * Used to create the Bidder instances that will run in an auction
     */
    public Bidder buildAuction() {
      // The flag is set before construction so that request JSON built through this Builder
      // reports the "auction" type.
      standalone = false;
      return new FacebookBidder(this);
    }

    /**
     * Used to create the standalone Bidder
     */
    public ListeningBidder buildStandalone() {
      // Marks the Builder so getAuctionType returns "standalone" for requests built from it.
      standalone = true;
      return new FacebookBidder(this);
    }
  }
}
