/*
 * Handles the broadcasts built for notification taps and dismissals. A tap logs an analytics event
 * with the push's string extra and reopens AppGlobals.activityClass carrying that string; a
 * dismissal is only logged.
 */
package com.bridalix.starrry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import config2.AppGlobals;
import app.util.XorCipher;
import app.util2.AnalyticsHelper;
import app.util2.DebugLog;

public class StarrryNotificationBroadcast extends BroadcastReceiver {
    public static final int NO_ACTION = -1;
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    /**
     * Both keys are filled once in the static initializer and read for every incoming intent.
     */
    public static String actionExtraKey = "";
    public static String dataExtraKey = "";

    static {
        actionExtraKey = XorCipher.xorToString(new byte[]{}, "");
        dataExtraKey = XorCipher.xorToString(new byte[]{}, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Used as is when the intent lacks the data extra.
        String pushData = XorCipher.xorToString(new byte[]{}, "");
        if (intent.hasExtra(dataExtraKey)) {
            pushData = intent.getStringExtra(dataExtraKey);
        }

        // An intent without the action extra falls to the default branch and does nothing. An
        // extra of 10 is handled as a tap and 11 as a dismissal.
        int actionType = NO_ACTION;
        if (intent.hasExtra(actionExtraKey)) {
            actionType = intent.getIntExtra(actionExtraKey, NO_ACTION);
        }

        switch (actionType) {
            case ACTION_CLICK:
                // The analytics event is skipped when no activity is current, but the launch below
                // still happens.
                if (AppGlobals.currentActivity != null) {
                    AnalyticsHelper.onEvent(AppGlobals.currentActivity,
                            XorCipher.xorToString(new byte[]{}, ""), pushData);
                }

                DebugLog.d(XorCipher.xorToString(new byte[]{}, ""));

                launchActivity(context, pushData);
                break;
            case ACTION_DISMISS:
                DebugLog.d(XorCipher.xorToString(new byte[]{}, ""));
                break;
            default:

        }
    }

    private void launchActivity(Context context, String pushData) {
        // Nothing is launched when no activity class has been recorded.
        if (AppGlobals.activityClass != null) {
            Intent intentLaunch = new Intent(context, AppGlobals.activityClass);
            if (!TextUtils.isEmpty(pushData)) {
                intentLaunch.putExtra(XorCipher.xorToString(new byte[]{}, ""), pushData);
            }
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
            // removes the activities above an existing instance of the target instead of stacking
            // another on top.
            intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intentLaunch);
        }
    }
}
