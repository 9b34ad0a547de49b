/*
 * Turns an HTTP response into a TapjoyBid and logs the status and elapsed time. It returns null
 * for a null response or an empty body; for an empty body it also logs the error message mapped
 * from the HTTP status.
 */
package tapjoy.bidding;

import net.jalvovia.HttpResponse;

import app.log.Logger;
import app.network.ErrorCodes;

class TapjoyBidBuilder {
    private static final String TAG = "TapjoyBidBuilder";

    protected static TapjoyBid buildBid(HttpResponse response, long startTimeMs, String placementId) {
        if (response == null) {
            Logger.debug(TAG, "Got empty bid response");
            return null;
        }
        Logger.debug(TAG, describeResponse(response.getStatus(), startTimeMs));
        TapjoyBid bid = null;
        String bidData = response.getBodyAsString();
        // A non-empty body always yields a bid object, even if parsing fails inside the
        // constructor and leaves it with zero price.
        if (bidData != null && !bidData.isEmpty()) {
            Logger.debug(TAG, "Bid response from Tapjoy: " + bidData);
            bid = new TapjoyBid(response, placementId);
        } else {
            Logger.error(TAG, ErrorCodes.fromHttpStatus(response.getStatus()).getErrorMessage());
        }
        return bid;
    }

    private static String describeResponse(int status, long startTimeMs) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Bid request for Tapjoy finished. HTTP status: ");
        stringBuilder.append(status).append(". ");
        // Elapsed time runs from startTimeMs to the moment this message is built.
        stringBuilder.append("Time taken: ").append(System.currentTimeMillis() - startTimeMs).append("ms");
        return stringBuilder.toString();
    }
}
