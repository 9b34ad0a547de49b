/*
 * Builds a bid from the bid endpoint's HTTP response and logs the status and elapsed time. It
 * returns null when there is no response or the body is empty.
 */
package applovin;

import net.jalvovia.HttpResponse;
import app.log.Logger;
import app.network.ErrorCodes;

class ApplovinBidBuilder {

    private static final String TAG = "ApplovinBidBuilder";

    protected static ApplovinBid buildBid(HttpResponse response, long bidStartTime) {
        if (response == null) {
            Logger.debug(TAG, "Got empty http response");
            return null;
        }

        // Elapsed time runs from bidStartTime to now, so a start of 1000 and a current time of
        // 1250 logs 250ms.
        Logger.debug(TAG, describeStatus(response.getStatus(), bidStartTime));

        ApplovinBid bid = null;
        String payload = response.getBodyAsString();

        if (payload != null && !payload.isEmpty()) {
            Logger.debug(TAG, "Bid response from Applovin: " + payload);
            bid = new ApplovinBid(response);
        } else {
            // An empty body yields no bid, and the HTTP status is mapped to an error message for
            // the log.
            Logger.error(TAG, ErrorCodes.fromHttpStatus(response.getStatus()).getErrorMessage());
        }
        return bid;
    }

    private static String describeStatus(int status, long startTime) {
        StringBuilder statusMessage = new StringBuilder();
        statusMessage.append("Bid request for Applovin finished. HTTP status: ")
                .append(status)
                .append(". ");
        statusMessage.append("Time taken: ")
                .append(System.currentTimeMillis() - startTime)
                .append("ms");
        return statusMessage.toString();
    }

}
