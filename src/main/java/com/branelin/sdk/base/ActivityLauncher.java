/*
 * Starts activities for a result from an Activity and hands each result to a callback, routing the
 * request through a headless ActivityResultFragment attached to that activity under a fixed tag.
 * The constructor reuses a fragment already holding that tag, or adds a new one, so launchers for
 * the same activity share it.
 */
package com.branelin.sdk.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";
    private static boolean enabled = true;
    private static String lastValue = "";


    private Context context;
    private ActivityResultFragment fragment;

    public static ActivityLauncher of(Activity activity) {
        return new ActivityLauncher(activity);
    }

    private ActivityLauncher(Activity activity) {
        context = activity;
        fragment = getOrCreateFragment(activity);
    }

    private ActivityResultFragment getOrCreateFragment(Activity activity) {
        ActivityResultFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = ActivityResultFragment.create();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after state is saved.
            // executePendingTransactions attaches the fragment now, so the next call can start an
            // activity through it and later lookups find it.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private ActivityResultFragment findFragment(Activity activity) {
        return (ActivityResultFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    public void launch(Class<?> clazz, ActivityResultListener listener) {
        Intent intent = new Intent(context, clazz);
        startForResult(intent, listener);
    }

    public void startForResult(Intent intent, ActivityResultListener callback) {
        fragment.startForResult(intent, callback);
    }


    public interface ActivityResultListener {
        void onResult(int resultCode, Intent data);
    }

}
