/*
 * Describes the two ad formats by an interstitial flag, a rewarded flag and a media type. Both
 * formats use "video", and each sets exactly one of the two flags.
 */
package ads.bidding;

/**
 * Ad Format summary info
 */
public enum AdFormat {

    /** Interstitial Ad */
    INTERSTITIAL(true, false, "video"),
    /** Rewarded Video Ad */
    REWARDED_VIDEO(false, true, "video");

    private final boolean interstitial;
    private final boolean rewarded;
    private final String mediaType;

    AdFormat(boolean isInterstitial, boolean isRewarded, String mediaType) {
        this.interstitial = isInterstitial;
        this.rewarded = isRewarded;
        this.mediaType = mediaType;
    }

    /**
     * Flags are returned as 1 or 0 rather than as booleans.
     */
    public int getInterstitial() {
        return interstitial ? 1 : 0;
    }

    public int getRewarded() {
        return rewarded ? 1 : 0;
    }

    public String getMediaType() {
        return mediaType;
    }
}
