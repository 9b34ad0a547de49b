// Interim stand-in until issue 8 joins the real class (delete this file then): the rating prompt's switches.
package com.branelin.sdk.rating;

import android.content.Context;

public class RatingActivity {
    public static boolean enableRating = false;
    public static String marketPackage = null;

    public static boolean show(Context context) {
        return false;
    }
}
