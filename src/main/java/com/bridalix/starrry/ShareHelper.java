/*
 * Builds Android share intents for text or a file, optionally aimed at one installed package, and
 * launches them through a chooser. findShareTarget asks the package manager for matching
 * activities and returns an explicit intent for the requested package. shareText and shareFile add
 * the extras and call startActivityForResult with their own request codes. After each launch,
 * startShare posts a runnable that sets the static shareFinished flag 3500 ms later, which
 * isShareFinished reports and recycle cancels. copyToClipboard stands apart and puts plain text on
 * the clipboard.
 */
package com.bridalix.starrry;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.XorCipher;

import java.io.File;
import java.util.List;

public class ShareHelper {

    /**
     * Passed to startActivityForResult so onActivityResult can tell a text share from a file
     * share.
     */
    public static final int REQUEST_CODE_SHARE_TEXT = 10;
    public static final int REQUEST_CODE_SHARE_FILE = 11;

    private static Thread shareThread;
    /**
     * Kept so recycle can remove a pending timer from the handler.
     */
    private static Runnable runnable;

    /**
     * A package matching this gets a freshly built text-typed intent in findShareTarget instead of
     * a copy of the base one.
     */
    public static String preferredPackage = XorCipher.xorToString(new byte[]{}, "");
    public static final String defaultTitle = XorCipher.xorToString(new byte[]{}, "");
    private static String textMimeType = XorCipher.xorToString(new byte[]{}, "");
    private static String imageMimeType = XorCipher.xorToString(new byte[]{}, ""); 

    /**
     * Only the delayed runnable sets this true; each launch and each recycle call clears it.
     */
    private static boolean shareFinished = false;
    /**
     * A Handler built without a Looper binds to the looper of the thread that loads this class,
     * normally the main thread.
     */
    private static final Handler mainHandler = new Handler();

    public static void copyToClipboard(Context context, String text, String notification) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(XorCipher.xorToString(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(XorCipher.xorToString(new byte[]{}, ""), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            // A null or empty notification copies silently without a toast.
            if (!TextUtils.isEmpty(notification)) {
                Toast.makeText(context, notification, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String shareTarget, String content) {
        if(activity == null) {
            return false;
        }
        Intent intent = null;
        // findShareTarget returns null when the package has no matching activity, and the method
        // then returns false without launching anything.
        if (shareTarget!= null) {
            intent = findShareTarget(activity, shareTarget);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }
        if (intent == null) {
            return false;
        }
        intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), content);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE_TEXT);
        resetShareState(activity);
        return true;
    }

    private static boolean shareFile(Activity activity, String shareTarget, String content, String filePath) {
        if(activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Log.v(XorCipher.xorToString(new byte[]{}, ""),
                XorCipher.xorToString(new byte[]{}, "") + file.getAbsolutePath());
        Uri fileUri = null;
        try {
            // From API 24, file URIs cannot be handed to other apps, so a FileProvider content URI
            // is built under the package name plus a suffix; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + XorCipher.xorToString(new byte[]{}, ""),
                        file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
        }
        // Any exception from getUriForFile, such as a file outside the provider's configured
        // paths, leaves fileUri null and ends the share here.
        if (fileUri == null) {
            Log.v(XorCipher.xorToString(new byte[]{}, ""),
                    XorCipher.xorToString(new byte[]{}, ""));
            return false;
        }

        Intent intent = null;
        if (shareTarget != null) {
            intent = findShareTarget(activity, shareTarget);
        } else {
            intent = new Intent(XorCipher.xorToString(new byte[]{}, ""));
        }
        if (intent == null) {
            return false;
        }

        // Set after findShareTarget, so it replaces the text type that intent was built with.
        intent.setType(imageMimeType);
        intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), fileUri);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), content);
        }
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE_FILE);
        resetShareState(activity);
        return true;
    }

    /**
     * startShare calls recycle first, so a timer left from an earlier share is cancelled before
     * the new one is posted.
     */
    private static void resetShareState(Activity activity) {
        shareFinished = false;
        startShare();
    }

    /**
     * Each intent built here carries two extras, both set to the app name, plus
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static Intent createShareIntent(Context context, String mimeType) {
        Intent intent = new Intent(XorCipher.xorToString(new byte[]{}, ""));
        intent.setType(mimeType);
        intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent findShareTarget(Context context, String packageName) {
        Intent baseIntent = createShareIntent(context, textMimeType);
        List<ResolveInfo> textTargets = context.getPackageManager().queryIntentActivities(baseIntent, 0);

        Intent imageIntent = createShareIntent(context, imageMimeType);
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(imageIntent, 0);
        // Image-type matches come first, so a package present in both lists resolves to its
        // image-type activity, because the loop returns on the first hit.
        targets.addAll(textTargets);

        for (ResolveInfo res : targets) {
            ActivityInfo info = res.activityInfo;
            if (TextUtils.equals(packageName, info.packageName)) {
                Intent intent;
                if(TextUtils.equals(packageName, preferredPackage)) {
                    intent = createShareIntent(context, textMimeType);
                } else {
                    intent = new Intent(baseIntent);
                }
                // Naming the exact activity makes the intent explicit.
                intent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
                return intent;
            }
        }
        return null;
    }

    public static boolean isShareFinished() {
        return shareFinished;
    }

    public static void startShare() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareFinished = true;
            }
        };
        // The flag turns true 3500 ms after the last launch, unless recycle runs first.
        mainHandler.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        // Cleared even when no timer is pending.
        shareFinished = false;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
