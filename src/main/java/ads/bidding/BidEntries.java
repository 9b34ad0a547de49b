package ads.bidding;

/**
 * The bidders' waterfall entry names and the names the remote auction server knows them by.
 */
public class BidEntries {
    private static final String[][] NAMES = {
        {"FACEBOOK_BIDDER", "facebook"},
        {"APPLOVIN_BIDDER", "applovin"},
        {"TAPJOY_BIDDER", "tapjoy"},
        {"CHARTBOOST_BIDDER", "chartboost"},
        {"IRONSOURCE_BIDDER", "ironsource"},
    };

    /** The local entry name of a remote bidder name, or null when it is unknown. */
    public static String toLocalName(String remoteName) {
        for (String[] names : NAMES) {
            if (names[1].equals(remoteName)) {
                return names[0];
            }
        }
        return null;
    }

    /** The remote name of a local bidder name, or null when it is unknown. */
    public static String toRemoteName(String localName) {
        for (String[] names : NAMES) {
            if (names[0].equals(localName)) {
                return names[1];
            }
        }
        return null;
    }

    /** Whether a waterfall entry name is one of the bidders. */
    public static boolean isBidder(String entryName) {
        return toRemoteName(entryName) != null;
    }
}
