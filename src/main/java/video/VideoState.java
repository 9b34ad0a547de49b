package video;

/**
 * Which of the listener callbacks VideoAds has passed on; each is passed on once.
 */
public class VideoState {
    public boolean loadStartSent;
    public boolean loadedSent;
    public boolean loadFailedSent;
    public boolean openSent;
    public boolean rewardedSent;
    public boolean clickSent;
    public boolean closedSent;
}
