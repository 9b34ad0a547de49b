/*
 * Headless fragment that starts activities for a result, keeps each callback under its request
 * code, and removes and calls that callback when the result arrives. The retained instance keeps
 * pending callbacks across configuration changes.
 */
package com.branelin.sdk.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class ActivityResultFragment extends Fragment {

    private SparseArray<ActivityLauncher.ActivityResultListener> callbacks = new SparseArray<>();
    private Random random = new Random();

    public static ActivityResultFragment create() {
        return new ActivityResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ActivityLauncher.ActivityResultListener callback) {
        int requestCode = nextRequestCode();
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    // Picks a random request code, retrying a few times to avoid one still pending
    private int nextRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
            // Codes range from 0 to 65534, inside the lower 16 bits that a fragment's requestCode
            // may use.
            requestCode = random.nextInt(65535);
            tryCount++;
        } while (callbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ActivityResultListener listener = callbacks.get(requestCode);
        // The callback is removed before the call, so it fires at most once; an unknown code is
        // ignored.
        callbacks.remove(requestCode);
        if (listener != null) {
            listener.onResult(resultCode, data);
        }
    }
}
