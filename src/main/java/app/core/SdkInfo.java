package app.core;

/**
 * The Class SdkInfo is used to provide the current SDK's version.
 */
public class SdkInfo {
    /**
     * Passed to LogFacade.initialize by SdkCore.init.
     */
    public static final String SDK_VERSION = "3.0.0";
}
