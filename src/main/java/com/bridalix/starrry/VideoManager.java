package com.bridalix.starrry;

import android.app.Application;

/**
 * Process-wide manager, started once by the Application with it.
 */
public class VideoManager {
    private static VideoManager instance;
    private Application application;

    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
