package loading;

/**
 * Why an adapter failed to load the ad of a bid.
 */
public class LoadError {
}
