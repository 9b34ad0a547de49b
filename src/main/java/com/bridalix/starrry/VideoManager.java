package com.bridalix.starrry;

import android.app.Application;

/**
 * Process-wide manager that the Application starts once; nothing in the app hands it work yet.
 */
public class VideoManager {
    private static VideoManager instance;

    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public void init(Application application) {
    }
}
