package auction;

/**
 * Ids act as map keys in AbAuction, so equal ids share one auction.
 */
public interface Experiment {

    /**
     * Returns the identifier used to look up the auction of this experiment.
     */
    String getId();

}
