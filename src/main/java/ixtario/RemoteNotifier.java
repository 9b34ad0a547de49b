/*
 * Reports the displayed winner of one remote auction to the server. One notifier is created per
 * auction with the server URL, the auction id and the notification data from the auction reply. A
 * winner report posts these together with the winning entry's price in cents and its name to the
 * notify path. The overload that takes a whole AuctionResult does nothing.
 */
package ixtario;

import androidx.annotation.VisibleForTesting;

import bidder.BidNotifier;

import waterfall.AuctionEntry;

import waterfall.AuctionResult;

import app.log.Logger;

import app.network.HttpRequests;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteNotifier implements BidNotifier {

    private static final String TAG = "RemoteNotifier";
    private static final String NOTIFY_PATH = "/bks/notifyDisplay";
    private static final int TIMEOUT_MS = 2000;
    private final String notificationData;
    private final String auctionId;
    private final String serverUrl;

    RemoteNotifier(String serverUrl, String auctionId, String notificationData) {
        this.auctionId = auctionId;
        this.serverUrl = serverUrl;
        // A null value becomes an empty string, so the payload always carries a notification_data
        // string.
        this.notificationData = notificationData != null ? notificationData : "";
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionEntry winnerEntry) {
        // adUnitId is not used. Only the winning entry goes into the payload.
        JSONObject requestBody = buildPayload(winnerEntry);
        // The response is ignored, and the call waits up to 2000 ms.
        HttpRequests.postJson(serverUrl + NOTIFY_PATH, TIMEOUT_MS, requestBody.toString());
    }

    @VisibleForTesting
    JSONObject buildPayload(AuctionEntry entry) {
        // Produces, for example,
        // {"auction_id":"a1","notification_data":"n","clearing_price_cents":125,"name":"x"}; a
        // failed put keeps the keys that were set before it.
        JSONObject object = new JSONObject();
        try {
            object.put("auction_id", auctionId);
            object.put("notification_data", notificationData);
            object.put("clearing_price_cents", entry.getCPMCents());
            object.put("name", entry.getEntryName());
        } catch (JSONException e) {
            Logger.error(TAG, "Unable to build notification payload", e);
        }
        Logger.debug(TAG, "Notifying payload: " + object.toString());
        return object;
    }

    @Override
    public void notifyWaterfallLoaded(String adUnitId, AuctionResult auctionResult) {

    }
}
