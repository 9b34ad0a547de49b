package video;

/**
 * Holds the factory that the multi slots and the registry create network slots with.
 */
public class VideoDataFactory {
    public static VideoAdFactory factory;
}
