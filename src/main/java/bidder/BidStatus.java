/*
 * Outcome statuses for a bid, each with a numeric code returned as a decimal string, e.g. OUTBID
 * gives "102".
 */
package bidder;

public enum BidStatus {
    WIN(0),
    TIMEOUT(2),
    NO_BID(9),
    OUTBID(102),
    DID_NOT_PARTICIPATE(2003);

    private final int code;

    BidStatus(int code) {
        this.code = code;
    }

    public String getCodeString() {
        return Integer.toString(code);
    }
}
