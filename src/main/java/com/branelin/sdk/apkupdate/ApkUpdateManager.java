/*
 * Reads the apk_update block from the SDK init JSON. When an update is needed it shows
 * ApkUpdateChecker's overlay; otherwise it finishes at once. A one-shot Runnable guards the
 * caller's onComplete, so confirm and cancel clicks together still produce a single call. The
 * confirm listener reaches its own overlay through a one-element array filled with the value show
 * returns.
 */
package com.branelin.sdk.apkupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.base.util.LogUtil;
import com.base.util.StringUtil;

import org.json.JSONObject;

/**
 * The update check of SDK init. The config's "apk_update" ({need_update, force_update, url of the
 * notice page, download_url}) decides whether ApkUpdateChecker's overlay is shown. onComplete comes
 * once: at once without an update, else when the player cancels or confirms (confirm opens the
 * download page; a forced update keeps its overlay).
 */
public class ApkUpdateManager {
    /**
     * Created eagerly when the class loads. getInstance always returns this object, and it keeps
     * no state between checks.
     */
    private static final ApkUpdateManager instance = new ApkUpdateManager();

    public interface ApkUpdateCallback {
        void onUpdateStart();

        void onComplete();
    }

    public static ApkUpdateManager getInstance() {
        return instance;
    }

    public void checkUpdate(final Context context, String sdkinitData, final ApkUpdateCallback callback) {
        JSONObject update = null;
        try {
            // A parse failure or a missing apk_update key leaves update null. The next check then
            // calls onComplete at once, without calling onUpdateStart.
            update = new JSONObject(sdkinitData).optJSONObject("apk_update");
        } catch (Exception e) {
            LogUtil.e("ApkUpdateManager---bad config:" + e);
        }
        // optBoolean reads an absent key as false and optString reads an absent url as blank. So
        // the overlay shows only when need_update is true and url has text.
        if (update == null || !update.optBoolean("need_update") || StringUtil.isBlank(update.optString("url"))) {
            callback.onComplete();
            return;
        }
        final boolean force = update.optBoolean("force_update");
        final String downloadUrl = update.optString("download_url");
        // A one-element array so the anonymous classes can change it. After the first run, later
        // confirm or cancel clicks do not call onComplete again.
        final boolean[] completed = {false};
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (!completed[0]) {
                    completed[0] = true;
                    callback.onComplete();
                }
            }
        };
        // Filled from the value show returns. The confirm listener reads it only when clicked,
        // which happens after show has returned.
        final ApkUpdateChecker[] checker = {null};
        // Called before the overlay appears, and only on this path.
        callback.onUpdateStart();
        checker[0] = ApkUpdateChecker.show(context, !force, update.optString("url"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank download_url skips the download page but still completes the check. A
                // failed startActivity is logged and also completes it.
                if (!StringUtil.isBlank(downloadUrl)) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets the view intent start when context is not an
                        // Activity.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        LogUtil.e("ApkUpdateManager---open download:" + e);
                    }
                }
                // After confirm on a forced update, the overlay is left showing.
                if (!force) {
                    checker[0].dismiss();
                }
                complete.run();
            }
        }, force ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete.run();
            }
        });
    }
}
