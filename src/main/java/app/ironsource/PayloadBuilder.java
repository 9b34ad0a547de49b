/*
 * Serialises a BidderBuilder into a JSON bid request with app info, auction id, an empty device
 * object, a test flag, one impression and the timeout, then logs the result at debug level. A
 * static flag can blank the app bundle for every later request.
 */
package app.ironsource;

import app.log.Logger;

import app.core.SdkCore;

import device.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayloadBuilder {
  private static final String TAG = "IronSourceBidderPayloadBuilder";
  /**
   * Process-wide: once disableBundle sets it, every later payload carries an empty bundle.
   */
  private static boolean bundleDisabled = false;

  protected static JSONObject buildPayload(IronSourceBidder.BidderBuilder options, long requestTime) {
    JSONObject data = new JSONObject();
    // If a put fails, the error is logged and the partly filled object is still returned, holding
    // the keys added before the failure.
    try {
      data.put("app", buildAppInfo(options));
      data.put("id", options.getAuctionId());
      data.put("device", new JSONObject());
      data.put("test", options.isTestMode() ? 1 : 0);
      data.put("imp", buildImpressions(options));
      data.put("tmax", options.getTimeoutMs());
    } catch (JSONException e) {
      Logger.error(TAG, "Creating IronSource Bidder Payload failed", e);
    }
    Logger.debug(TAG, "Bid request for IronSource: " + data.toString());
    return data;
  }

  private static JSONArray buildImpressions(IronSourceBidder.BidderBuilder options) throws JSONException {
    // A single impression whose "instl" comes from the ad format's getValue, so getAdFormat must
    // be non-null here.
    return new JSONArray().put(new JSONObject().put("instl", options.getAdFormat().getValue()).put("id", options.getImpressionId()));
  }

  private static JSONObject buildAppInfo(IronSourceBidder.BidderBuilder options) throws JSONException {
    // Integer.parseInt throws NumberFormatException for a non-numeric placement id, and the
    // JSONException catch in buildPayload does not handle that exception.
    return new JSONObject().put("ext", new JSONObject()
            .put("instanceId", Integer.parseInt(options.getPlacementId()))
            .put("applicationKey", options.getAppId())
            .put("token", options.getToken()))
            .put("bundle", getBundleName());
  }

  private static String getBundleName() {
    return bundleDisabled ? "" : DeviceUtils.getAppPackage(SdkCore.getAppContext());
  }

  static void disableBundle() {
    bundleDisabled = true;
  }
}
