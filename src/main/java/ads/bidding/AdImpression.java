package ads.bidding;

/**
 * The ad unit specs sent in an Applovin bid request: the format keys, the sizes by orientation and
 * the format type ("" for none).
 */
public enum AdImpression {
    INTERSTITIAL(true, "banner", "video", 480, 320, ""),
    REWARDED_VIDEO(true, "video", "", 480, 320, "rewarded");

    private final boolean interstitial;
    private final String format;
    private final String secondaryFormat;
    private final int height;
    private final int width;
    private final String formatType;

    AdImpression(boolean interstitial, String format, String secondaryFormat, int height,
                 int width, String formatType) {
        this.interstitial = interstitial;
        this.format = format;
        this.secondaryFormat = secondaryFormat;
        this.height = height;
        this.width = width;
        this.formatType = formatType;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public String getFormat() {
        return format;
    }

    public String getSecondaryFormat() {
        return secondaryFormat;
    }

    /** Portrait sizes are given; landscape swaps height and width. */
    public int getHeight(boolean landscape) {
        return landscape ? width : height;
    }

    public int getWidth(boolean landscape) {
        return landscape ? height : width;
    }

    public String getFormatType() {
        return formatType;
    }
}
