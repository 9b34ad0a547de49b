package app.facebook;

import net.jalvovia.HttpResponse;
import app.log.Logger;
import app.network.ErrorCodes;

/**
 * Parses the Facebook bid response.
 */
class BidResponseBuilder {
    private static final String TAG = "FacebookBidResponseBuilder";

    /**
     * Returns null for a missing response or an empty body. Otherwise a response with the HTTP
     * status' error code, which holds price 0 when the body could not be parsed.
     */
    static BidResponse createBidResponse(HttpResponse response, long timestamp) {
        if (response == null) {
            Logger.debug(TAG, "Got empty http response");
            return null;
        }
        Logger.debug(TAG, "Bid request for Facebook finished. HTTP status: " + response.getStatus()
                + ". Time taken: " + (System.currentTimeMillis() - timestamp) + "ms");
        String body = response.getBodyAsString();
        if (body == null || body.isEmpty()) {
            Logger.error(TAG, ErrorCodes.fromHttpStatus(response.getStatus()).getErrorMessage());
            return null;
        }
        return new BidResponse(body, ErrorCodes.fromHttpStatus(response.getStatus()));
    }
}
