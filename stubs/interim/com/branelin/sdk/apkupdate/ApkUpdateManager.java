// Interim stand-in until issue 8 joins the real class (delete this file then): the update check, which completes at once.
package com.branelin.sdk.apkupdate;

import android.content.Context;

public class ApkUpdateManager {
    private static final ApkUpdateManager instance = new ApkUpdateManager();

    public interface ApkUpdateCallback {
        void onUpdateStart();

        void onComplete();
    }

    public static ApkUpdateManager getInstance() {
        return instance;
    }

    public void checkUpdate(Context context, String data, ApkUpdateCallback callback) {
        callback.onComplete();
    }
}
