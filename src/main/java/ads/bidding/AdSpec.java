package ads.bidding;

/**
 * The ad unit specs sent in a Chartboost bid request: size, OpenRTB position, placement type and
 * the interstitial and video flags.
 */
public enum AdSpec {
    INTERSTITIAL(320, 480, 7, "interstitial", true, false),
    REWARDED_VIDEO(320, 480, 7, "rewarded", true, true);

    private final int width;
    private final int height;
    private final int pos;
    private final String placementType;
    private final boolean interstitial;
    private final boolean video;

    AdSpec(int width, int height, int pos, String placementType, boolean interstitial,
           boolean video) {
        this.width = width;
        this.height = height;
        this.pos = pos;
        this.placementType = placementType;
        this.interstitial = interstitial;
        this.video = video;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPos() {
        return pos;
    }

    public String getPlacementType() {
        return placementType;
    }

    /** Returned as 1 or 0, as the request sends it. */
    public int isInterstitial() {
        return interstitial ? 1 : 0;
    }

    public boolean isVideo() {
        return video;
    }
}
