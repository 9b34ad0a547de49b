/*
 * Sets up event logging in a fixed order: the tokens, then the dispatcher with settings parsed
 * from initConfig, then the event store, then the log state. It also holds a process-wide debug
 * flag.
 */
package app.log;

import android.annotation.SuppressLint;
import android.content.Context;

public class LogFacade {
    private static final String TAG = "Logging";

    private static boolean debugBuild = false;

    /**
     * Initializes logger
     */
    @SuppressLint("CatchGeneralException") //catch all exceptions into a log and move on
    public static void initialize(Context context, String deviceId,
                                  String sdkVersion, String initConfig) {
        try {
            EventTokens.initialize(context, deviceId, sdkVersion);
            EventLogDispatcher.start(new LogSettings(initConfig));
            EventStore.initialize(context);
            LogState.initialize();
        }
        catch (Exception e) {
            Logger.error(TAG,"Failed to initialize", e);
        }

    }


    /**
     * Both accessors lock on the class, so a value set on one thread is seen by later readers on
     * other threads.
     */
    public static synchronized void setDebugBuild(boolean debug){
        debugBuild=debug;
    }

    public static synchronized boolean isDebugBuild(){
        return debugBuild;
    }


}
