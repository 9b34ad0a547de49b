package bidder;

/**
 * Base interface for bidder objects.
 */
public interface Bidder {
    /**
     * Return name/identifier of the bidder.
     */
    public String getName();
}
