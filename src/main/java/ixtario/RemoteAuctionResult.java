/*
 * Holds the bid list, notification data and elapsed milliseconds of one remote auction; the list
 * is stored and returned as given, not copied.
 */
package ixtario;

import java.util.List;

public class RemoteAuctionResult {

    private final List<IxtaRio> bids;
    private final String notificationData;
    private final long elapsedMs;

    public RemoteAuctionResult(String notificationData, List<IxtaRio> bids, long elapsedMs) {
        this.notificationData = notificationData;
        this.bids = bids;
        this.elapsedMs = elapsedMs;
    }

    public List<IxtaRio> getBids() {
        return bids;
    }

    public String getNotificationData() {
        return notificationData;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }
}
