/*
 * Static helpers over one SharedPreferences file named after the package, plus a dp-to-pixel
 * conversion and a hidden-API exemption call. Writes use apply, so they are queued and return
 * before reaching disk; reads fall back to the default on a type mismatch.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * The app's preferences and display helpers.
 */
public class DisplayUtils {
    /**
     * Each call looks the file up again by package name with MODE_PRIVATE; every getter and setter
     * goes through here, so they all share one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Lets the app reach hidden framework members by reflection on Android 9 and above. */
    public static void setReflectionAccess() {
        // Below API 28 there are no hidden-API restrictions, so nothing is done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // forName and getDeclaredMethod are themselves looked up and invoked reflectively to
            // reach dalvik.system.VMRuntime.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions", new Class[]{String[].class});
            // The exemption list holds the prefix L, which every class type signature starts with.
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            // Any failure, including errors that are not exceptions, is only logged, and the
            // method returns normally.
            DebugLog.e(String.valueOf(e));
        }
    }

    /**
     * An alias that forwards to putString.
     */
    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // Each getter gives the default when the key holds a value of another type
    public static String getString(Context context, String key, String def) {
        try {
            return prefs(context).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        try {
            return prefs(context).getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            return prefs(context).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 and gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
