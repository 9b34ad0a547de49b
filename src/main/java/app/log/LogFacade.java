package app.log;

import android.annotation.SuppressLint;
import android.content.Context;

public class LogFacade {
    private static final String TAG = "Logging";

    /**
     * Read and written only through the synchronized accessors below, under the class lock.
     */
    private static boolean debugBuild = false;

    /**
     * Initializes logger
     */
    @SuppressLint("CatchGeneralException") //catch all exceptions into a log and move on
    public static void initialize(Context context, String versionName,
                                  String versionCode, String APP_ID) {
        // All steps share one try block. If one throws, every later step is skipped and the
        // failure is only logged.
        try {
            BuildConfig.initialize(context, versionName, versionCode);
            EventLogDispatcher.start(new BaseParams(APP_ID));
            EventStore.initialize(context);
            VideoManager.initialize();
        }
        catch (Exception e) {
            Logger.error(TAG,"Failed to initialize", e);
        }

    }


    public static synchronized void setDebugBuild(boolean debug){
        debugBuild=debug;
    }

    public static synchronized boolean isDebugBuild(){
        return debugBuild;
    }


}
