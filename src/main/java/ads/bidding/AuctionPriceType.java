package ads.bidding;

/**
 * Price type for auction
 */
public enum AuctionPriceType {

    /** First price type */
    FIRST_PRICE(1),
    /** Second price type */
    SECOND_PRICE(2);

    /**
     * Numeric code for the price type: 1 for first price, 2 for second price.
     */
    private final int value;

    AuctionPriceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
