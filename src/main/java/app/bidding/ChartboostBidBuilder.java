/*
 * Turns the HTTP reply of a bid request into a bid. It logs the status and elapsed time, returns
 * null for a missing response or an empty body, and otherwise hands the response to the bid
 * constructor.
 */
package app.bidding;

import app.log.Logger;

import app.network.ErrorCodes;

import net.jalvovia.HttpResponse;

/**
 * The Class ChartboostBidBuilder is used to parse the {@link HttpResponse} from the Chartboost server
 * and build a {@link ChartboostBid} object.
 */
class ChartboostBidBuilder {
    private static final String TAG = "ChartboostBidBuilder";

    /**
     * startTime is the epoch milliseconds taken when the request began; a start of 1000 and an end
     * of 1250 log 250ms.
     */
    protected static ChartboostBid buildBid(final HttpResponse response, final long startTime) {
        ChartboostBid bid = null;
        if (response == null) {
            Logger.debug(TAG, "Got empty http response");
            return null;
        }
        final int httpStatus = response.getStatus();
        Logger.debug(TAG, describeRequest(httpStatus, startTime));
        final String responseBody = response.getBodyAsString();
        // An empty body yields null whatever the status, and only then is an error message looked
        // up from the HTTP status.
        if (responseBody == null || responseBody.isEmpty()) {
            final ErrorCodes errorCode = ErrorCodes.fromHttpStatus(httpStatus);
            Logger.error(TAG, errorCode.getErrorMessage());
        } else {
            Logger.debug(TAG, "Bid response from Chartboost: " + responseBody);
            bid = new ChartboostBid(response);
        }
        return bid;
    }

    private static String describeRequest(final int httpStatus, final long startTime) {
        final long endTime = System.currentTimeMillis();
        final StringBuilder message = new StringBuilder();
        message.append("Bid request for Chartboost finished. HTTP status: "
            + httpStatus + ". ");
        message.append("Time taken: " + (endTime - startTime) + "ms");
        return message.toString();
    }
}
