// Stand-in for Tencent push (TPush): vendor channel settings, which this stand-in ignores.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    /**
     * Has no effect here either, while TPush turns on its debug logging with it.
     */
    public static void enableDebug(Context context, boolean debug) {
    }
}
