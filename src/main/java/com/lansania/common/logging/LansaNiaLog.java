/*
 * Writes adapter log events under the tag "LManager", the same tag LManager uses. CUSTOM goes to
 * info level and every other event to error, with args printed as an array.
 */
package com.lansania.common.logging;

import android.util.Log;

import java.util.Arrays;

public class LansaNiaLog {
    public enum AdapterLogEvent {
        CUSTOM, CUSTOM_WITH_THROWABLE, LOAD_FAILED
    }

    public static void log(AdapterLogEvent event, Object... args) {
        String message = event + " " + Arrays.toString(args);
        if (event == AdapterLogEvent.CUSTOM) {
            Log.i("LManager", message);
        } else {
            Log.e("LManager", message);
        }
    }
}
