/*
 * Turns the server's auction HTTP reply into a RemoteAuctionResult that carries the parsed bids,
 * the notification data and the time since dispatch. Every path returns a result: a null reply, an
 * empty body or malformed JSON each give an empty bid list and an empty notification string, and
 * the problem is logged.
 */
package ixtario;

import net.jalvovia.HttpResponse;

import app.network.ErrorCodes;

import app.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxtaRioParser {

    private static final String TAG = "RemoteBidsBuilder";

    protected static RemoteAuctionResult parseResponse(HttpResponse response, long timeDispatched) {
        // The elapsed time runs from the caller's dispatch timestamp to the start of parsing, so
        // it includes the network wait.
        long timeTakenMs = System.currentTimeMillis() - timeDispatched;
        String notificationData = "";
        List<IxtaRio> bids = new LinkedList<>();
        if (response == null) {
            Logger.debug(TAG, "Got empty http response from Server");
            return new RemoteAuctionResult(notificationData, bids, timeTakenMs);
        }
        Logger.debug(TAG, formatStatus(response.getStatus(), timeTakenMs));

        String body = response.getBodyAsString();
        // The body is parsed whatever the status code is; only a null or empty body falls back to
        // logging the error text mapped from the status.
        if (body != null && !body.isEmpty()) {
            Logger.debug(TAG, "Bid response from Server (" + response.getUrl() + "): " + body);
            try {
                JSONObject jsonBody = new JSONObject(body);
                // parseBids catches its own JSON errors, so only a malformed top-level body
                // reaches the catch below, and then both values keep their empty defaults.
                bids = parseBids(jsonBody);
                notificationData = getNotificationData(jsonBody);
            } catch (JSONException e) {
                Logger.error(TAG, "Failed to parse response json.", e);
            }
        } else {
            Logger.error(TAG, errorMessageFor(response.getStatus()));
        }
        return new RemoteAuctionResult(notificationData, bids, timeTakenMs);
    }

    protected static String getNotificationData(JSONObject resBody) {
        // An absent key gives an empty string.
        return resBody.optString("notification_data");
    }

    protected static List<IxtaRio> parseBids(JSONObject resBody) {
        List<IxtaRio> bids = new LinkedList<>();
        try {
            JSONArray jsonBids = resBody.getJSONArray("bids");
            for (int i = 0; i < jsonBids.length(); i++) {
                JSONObject jsonBid = jsonBids.getJSONObject(i);
                // Only entries with is_bidder true become bids; a missing flag counts as false.
                if (jsonBid.optBoolean("is_bidder")) {
                    bids.add(new IxtaRio(jsonBid));
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Failed to parse remote bid response", e);
        }
        return bids;
    }

    private static String formatStatus(int status, long timeTakenMs) {
        return "Bid request for remote finished. HTTP status: " + status + ". Time taken: " + timeTakenMs + "ms";
    }

    private static String errorMessageFor(int statusCode) {
        return ErrorCodes.fromHttpStatus(statusCode).getErrorMessage();
    }

}
