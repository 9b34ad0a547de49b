package app.util;

import core.BuildConfig;
import core.VideoDataFactory;

public class ConnectionHelper {
    /**
     * Passes the config straight to VideoDataFactory.apply and adds no checks of its own.
     */
    public static void process(BuildConfig config){
        VideoDataFactory.apply(config);
    }
}
