package loading;

/**
 * An ad that an adapter has loaded for a bid.
 */
public class LoadedAd {
}
