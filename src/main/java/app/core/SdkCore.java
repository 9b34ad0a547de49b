package app.core;

import android.content.Context;

import app.log.LogFacade;

import device.utils.DeviceUtils;
import device.utils.ThreadPools;

/**
 * The Class SdkCore.
 */
public class SdkCore {

    /**
     * 10000 ms, which is 10 s; BidParams copies the current value when it is constructed.
     */
    static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * The two getters for these fields are not synchronized, so the fields are volatile. The other
     * fields are only touched inside synchronized methods.
     */
    private static volatile Context appContext;
    private static volatile String initConfig;
    private static boolean debugBuild;
    private static int timeoutMs = DEFAULT_TIMEOUT_MS;
    private static boolean initialized;

    /**
     * Initialises the SDK with an empty configuration.
     *
     * @param context the android context
     */
    public static synchronized void init(final Context context) {
        // An empty config makes ChartboostConfig fall back to its default bid URL.
        init(context, "");
    }

    /**
     * Initialises the SDK once; later calls are ignored.
     *
     * @param context the android context
     * @param config  the configuration
     */
    public static synchronized void init(final Context context, final String config) {
        // Only the first call has any effect. Later calls keep the first context and config, even
        // if they pass a different config.
        if (!initialized) {
            if (context == null) {
                throw new IllegalArgumentException("Missing Context");
            }
            // Keeps the application context, so the static field holds nothing shorter-lived than
            // the process.
            appContext = context.getApplicationContext();
            // The flag is set before logging starts in the background, so a repeat call made
            // during that setup is still ignored.
            initialized = true;
            initConfig = config;
            ThreadPools.BACKGROUND_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    LogFacade.initialize(context, DeviceUtils.getIdfa(context), SdkInfo.SDK_VERSION,
                        config);
                }
            });
        }
    }

    /**
     * Enables or disables the debug mode.
     *
     * @param debug {@code true} if debug builds will be used, {@code false} otherwise
     */
    public static synchronized void setDebugBuild(final boolean debug) {
        debugBuild = debug;
        LogFacade.setDebugBuild(debug);
    }

    /**
     * Returns true if debug build are used, false otherwise.
     */
    public static synchronized boolean isDebugBuild() {
        return debugBuild;
    }

    /**
     * Sets the timeout that will be used to fetch an ad. The default timeout is 10s.
     *
     * @param timeout timeout in millis
     */
    public static synchronized void setTimeoutMs(final int timeout) {
        // Stored as given, with no range check. BidParams objects that already exist keep the
        // value they copied.
        SdkCore.timeoutMs = timeout;
    }

    /**
     * Gets the timeout that will be used to load an ad.
     *
     * @return timeout in millis
     */
    public static synchronized int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Returns the application context.
     *
     * @return the application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the initialization configuration.
     *
     * @return the initialization configuration
     */
    public static String getInitConfig() {
        return initConfig;
    }

}
