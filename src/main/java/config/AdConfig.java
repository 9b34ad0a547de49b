package config;

/**
 * The ad configuration of one key: ids for view ads, network types for video ads.
 */
public class AdConfig {
    public int[] ids;
    public boolean fallback;
    public int[] adTypes;
    public boolean shuffle;
    public int[] platformOrder;
    public boolean cacheEnabled;
}
