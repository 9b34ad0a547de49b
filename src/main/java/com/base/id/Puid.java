package com.base.id;

import android.content.Context;

import java.util.UUID;

/**
 * The player's per-install id: made once, kept in preferences, the same on every later call.
 */
public class Puid {
    private static final String PREF = "base_puid";
    private static final String KEY = "puid";
    private static String puid;

    public static synchronized String getPuid(Context context) {
        if (puid == null) {
            android.content.SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            puid = prefs.getString(KEY, null);
            if (puid == null) {
                puid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY, puid).commit();
            }
        }
        return puid;
    }
}
