// Interim stand-in until issue 8 joins the real class (delete this file then): push init, doing nothing.
package com.branelin.sdk.push;

import android.content.Context;

public class BranelinSDKPushManager {
    private static final BranelinSDKPushManager instance = new BranelinSDKPushManager();

    public static BranelinSDKPushManager getInstance() {
        return instance;
    }

    public void init(Context appContext) {
    }
}
