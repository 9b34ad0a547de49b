/*
 * The app key and game id are fixed by init, and the URLs, mask key and player id are set by
 * chained setters that return this. JMData reads it: with no post URL nothing is uploaded, and
 * with no time URL the clock sync is skipped.
 */
package com.base.log.config;

/**
 * Settings of the event log: who logs (app key, game id, player id) and where it posts.
 */
public class JMConfiguration {
    private final String appKey;
    private final String gameId;
    private String postUrl;
    private String timeUrl;
    /**
     * Empty by default, so until setPostMaskKey is called the upload sign uses an empty value for
     * mask_key.
     */
    private String postMaskKey = "";
    /**
     * When this stays null, JMData sends the per-install Puid instead.
     */
    private String puid;

    private JMConfiguration(String appKey, String gameId) {
        this.appKey = appKey;
        this.gameId = gameId;
    }

    public static JMConfiguration init(String appKey, String gameId) {
        return new JMConfiguration(appKey, gameId);
    }

    public JMConfiguration setPostUrl(String postUrl) {
        this.postUrl = postUrl;
        return this;
    }

    public JMConfiguration setTimeUrl(String timeUrl) {
        this.timeUrl = timeUrl;
        return this;
    }

    public JMConfiguration setPostMaskKey(String postMaskKey) {
        this.postMaskKey = postMaskKey;
        return this;
    }

    public JMConfiguration setPUID(String puid) {
        this.puid = puid;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getTimeUrl() {
        return timeUrl;
    }

    public String getPostMaskKey() {
        return postMaskKey;
    }

    public String getPUID() {
        return puid;
    }
}
