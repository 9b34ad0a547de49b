/*
 * Adapts a bidder to the BidAdapter interface. A BidderBuilder holds the app key, placement, ad
 * format, token, test flag and timeout, and createBidder wraps that builder. Each buildPayload
 * call stamps the auction id onto the builder and hands it, with the current time, to
 * PayloadBuilder. The builder is shared state, so the auction id it holds is whichever
 * buildPayload call set it last.
 */
package app.ironsource;

import androidx.annotation.Nullable;

import ads.bidding.BidInfo;
import ads.bidding.PlacementType;

import bidder.BidAdapter;
import bidder.Bidder;

import device.utils.DeviceUtils;

import loading.LoadError;
import loading.LoadedAd;

import app.core.SdkCore;

import org.json.JSONObject;

public class IronSourceBidder implements BidAdapter {
  public static String NAME = "IRONSOURCE_BIDDER";
  private static final String TAG = "IronSourceBidder";
  /**
   * The builder is not copied: every payload this bidder builds reads it and writes to it.
   */
  protected final BidderBuilder builder;

  public IronSourceBidder(BidderBuilder builder) {
    this.builder = builder;
  }

  @Override
  public JSONObject buildPayload(String auctionId) {
    return createPayload(auctionId, System.currentTimeMillis());
  }

  private JSONObject createPayload(String auctionId, long bidRequestTime) {
    // This must run before PayloadBuilder reads the builder, because the payload's "id" field
    // comes from getAuctionId; skipping it would send the previous auction id, or null.
    builder.setAuctionId(auctionId);
    return PayloadBuilder.buildPayload(builder, bidRequestTime);
  }

  @Override
  public String getBidderName() {
    return NAME;
  }

  @Override
  public void onLoadSuccess(String bidId, @Nullable LoadedAd ad, String adUnitId) {
  }

  @Override
  public void onLoadFailure(String adUnitId, @Nullable LoadError error, String bidId) {
  }

  @Override
  public BidInfo getBid(String adUnitId) {
    return null;
  }

  /**
   * Only test mode, timeout and auction id can change after construction through the public
   * setters, which return this for chaining.
   */
  public static class BidderBuilder {
    protected static final String IMPRESSION_ID = "IronSource Ad Impression";
    private String mAppId;
    private String mPlacementId;
    private PlacementType adFormat;
    private String token;
    private String auctionId;
    private boolean testMode;
    /**
     * Read from SdkCore once, when the builder is created; setTimeoutMs overrides it.
     */
    private int mTimeoutMs = SdkCore.getTimeoutMs();

    /**
     * placementId must hold a decimal integer, because PayloadBuilder parses it with
     * Integer.parseInt.
     */
    public BidderBuilder(String appId, String placementId, PlacementType adFormat,
        String token) {
      this.mAppId = appId;
      this.mPlacementId = placementId;
      this.adFormat = adFormat;
      this.token = token;
    }

    public BidderBuilder setTestMode(boolean testMode) {
      this.testMode = testMode;
      return this;
    }

    public BidderBuilder setTimeoutMs(int timeout) {
      this.mTimeoutMs = timeout;
      return this;
    }

    public BidderBuilder setAuctionId(String auctionId) {
      this.auctionId = auctionId;
      return this;
    }

    protected String getAppId() {
      return mAppId;
    }

    protected String getPlacementId() {
      return mPlacementId;
    }

    @Nullable
    protected PlacementType getAdFormat() {
      return adFormat;
    }

    protected boolean isDeviceSupported() {
      return DeviceUtils.isSupported(SdkCore.getAppContext());
    }

    protected String getToken() {
      return token;
    }

    protected void setToken(String token) {
      this.token = token;
    }

    protected boolean isTestMode() {
      return testMode;
    }

    protected String getAuctionId() {
      return auctionId;
    }

    protected int getTimeoutMs() {
      return mTimeoutMs;
    }

    /**
     * Each call wraps this same builder, so bidders created from one builder share its settings
     * and its auction id.
     */
    public Bidder createBidder() {
      return new IronSourceBidder(this);
    }

    protected String getImpressionId() {
      return IMPRESSION_ID;
    }
  }
}
