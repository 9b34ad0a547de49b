// Interim stand-in until issue 8 joins the real class (delete this file then): the update overlay, never shown.
package com.branelin.sdk.apkupdate;

import android.content.Context;

public class ApkUpdateChecker {
    public static void reattachIfHidden(Context context) {
    }
}
