/*
 * Pairs each placement type with a numeric code and a type name. Interstitial has code 1 and
 * rewarded video has code 0.
 */
package ads.bidding;

/**
 * Placement type
 */
public enum PlacementType {

    /** Interstitial placement type */
    INTERSTITIAL(1, "interstitial"),
    /** Rewarded video placement type */
    REWARDED_VIDEO(0, "rewarded");

    private final int value;
    private final String typeName;

    PlacementType(int value, String typeName) {
        this.value = value;
        this.typeName = typeName;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the lowercase name, such as "rewarded", rather than the constant's name.
     */
    public String getPlacementType() {
        return typeName;
    }

}
