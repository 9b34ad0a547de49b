/*
 * Static helpers the game calls for build facts from BuildConfig, device and locale facts, network
 * state and device identifiers. Lookups that need a Context use the App instance, while UI actions
 * use AppGlobals.currentActivity, so both must be set before these are called. Clipboard, share
 * and toast calls post to that activity's UI thread. Activities are started through
 * AppUtils.startActivitySafely.
 */
package com.bridalix.starrry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;

import app.util2.AppUtils;
import app.util2.ProgressDialogs;
import app.util2.RootDetector;
import config2.AppGlobals;

/**
 * App, build and device facts for the game, and the store, share and feedback actions it asks for.
 */
public class GameHelper {
    /** Build switch: launch through the hidden-action entry instead of the Unity activity. */
    private static final boolean ENABLED = false;

    private static Context context() {
        return App.instance;
    }

    private static Activity activity() {
        return AppGlobals.currentActivity;
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }

    /**
     * Compares the build type name, so it can differ from isDebug, which reads the DEBUG flag.
     */
    public static boolean isInternalBuild() {
        return "debug".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isBetaBuild() {
        return "beta".equals(BuildConfig.BUILD_TYPE);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceFactory() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The active network's type name (WIFI, MOBILE, ...), or NONE. */
    public static String getNetworkType() {
        NetworkInfo info = connectivity().getActiveNetworkInfo();
        // A network that exists but is not connected also reports NONE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static boolean isRoot() {
        return RootDetector.isDeviceRooted();
    }

    public static boolean isProxy() {
        // Checks only the JVM's http.proxyHost property; unset or empty counts as no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean isVpn() {
        ConnectivityManager cm = connectivity();
        // With no active network the capabilities come back null, and this returns false.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static String getUmid() {
        return UMConfigure.getUMIDString(context());
    }

    public static String getAid() {
        // Read fresh from secure settings on each call.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Digest of the app's signing certificate, or "" when it has none. */
    public static String getHash() {
        try {
            PackageInfo info = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES);
            // An absent or empty signatures array gives "", the same as a missing package.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first certificate's bytes are hashed.
            return AppUtils.getMD5String(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void sendFeedback(Activity activity, String address, int subjectRes, String text,
                                    String inviteCode, String uid) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(subjectRes));
        // Body is the text, invite code and uid on separate lines, so "hi", "A1" and "42" give
        // "hi\nA1\n42".
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + inviteCode + "\n" + uid);
        AppUtils.startActivitySafely(activity, intent);
    }

    public static void copyToClipboard(String text, String tip) {
        // activity() is read again inside the runnable, so the activity current when it runs is
        // used.
        activity().runOnUiThread(() -> ShareHelper.copyToClipboard(activity(), text, tip));
    }

    public static void share(String content) {
        activity().runOnUiThread(() -> ShareHelper.shareText(activity(), null, content));
    }

    public static void showToast(String text) {
        activity().runOnUiThread(() -> ProgressDialogs.showToast(activity(), text));
    }

    public static void openInGooglePlay(String pkg) {
        AppUtils.startActivitySafely(activity(), AppUtils.getMarketDetailIntent(activity(), pkg, false));
    }

    public static void updateApp(String appName) {
        AppUtils.startActivitySafely(activity(), AppUtils.getMarketSearchIntent(activity(), appName, false));
    }

    public static void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.startActivitySafely(activity(), intent);
    }

    public static boolean isAppInstalled(String pkg) {
        return AppUtils.isPackageInstalled(context(), pkg);
    }

    public static void openApp(String pkg) {
        // getLaunchIntentForPackage returns null for a package with no launcher entry, and that
        // null is passed on unchanged.
        AppUtils.startActivitySafely(activity(), context().getPackageManager().getLaunchIntentForPackage(pkg));
    }
}
