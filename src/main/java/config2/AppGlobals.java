/*
 * Process-wide static state: the current activity and its class, the status callback, a shared
 * Gson instance, and key-name constants computed by XorCipher when the class loads. activityClass
 * stays null until setCurrentActivity has been called.
 */
package config2;

import android.app.Activity;

import app.util.XorCipher;
import callback.StatusCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppGlobals {
    public static Activity currentActivity;
    public static StatusCallback callback;
    // 페이스북 앱 Uid
    public static final String facebookUidKey = XorCipher.xorToString(new byte[]{}, "");
    // 애드워즈 리퍼러
    public static final String adwordsReferrerKey = XorCipher.xorToString(new byte[]{}, "");

    public static final String launcherTypeKey = XorCipher.xorToString(new byte[]{}, "");

    public static final String firebaseTokenKey = XorCipher.xorToString(new byte[]{}, "");

    public static final String reportErrorKey = XorCipher.xorToString(new byte[]{}, "");

    // IDFA
    public static final String idfaKey = XorCipher.xorToString(new byte[]{}, "");

    public static Class activityClass = null;
    /**
     * One Gson instance is reused, for example by FacebookLogger when it parses event parameters.
     */
    public static Gson gson = new GsonBuilder().create();
    public static void setCurrentActivity(Activity currentActivity) {
        AppGlobals.currentActivity = currentActivity;
        // With a null activity, currentActivity is set to null and then getClass throws, so
        // activityClass keeps its previous value.
        AppGlobals.activityClass = currentActivity.getClass();
    }
    public static void setCallback(StatusCallback callback) {
        AppGlobals.callback = callback;
    }

}
