/*
 * Process-wide holder of the most recent activity. It fans resume and pause events out to
 * registered listeners and gives code on other threads two ways to reach the main thread. Other
 * classes, such as CappingManager, read the application context through it, so an activity must be
 * recorded through updateActivity or onResume before they do.
 */
package mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityTracker {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ActivityTracker instance;
    private Activity activity;

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the listener's simple class name; a concurrent map lets register run while onResume
     * or onPause is iterating, without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, LifecycleListener> listeners = new ConcurrentHashMap<String, LifecycleListener>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * A null activity is ignored, so the last non-null activity stays in place.
     */
    public void updateActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    /**
     * The stored activity is replaced before listeners are notified, so listeners that call
     * getActivity see the resumed one.
     */
    public void onResume(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            Iterator<String> iterator = listeners.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                listeners.get(key).onResume(this.activity);
            }
        }
    }

    /**
     * Unlike onResume, the stored activity is left unchanged, so getActivity still returns the
     * paused activity.
     */
    public void onPause(Activity activity) {
        if (activity != null) {
            Iterator<String> iterator = listeners.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                listeners.get(key).onPause(activity);
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Dereferences the stored activity, so this depends on an activity having been recorded first.
     */
    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    /**
     * A second listener with the same simple class name replaces the first.
     */
    public void register(LifecycleListener listener) {
        String name = listener.getClass().getSimpleName();
        listeners.put(name, listener);
    }

    /**
     * Always queues the runnable on the main looper, even when the caller is already on the main
     * thread.
     */
    public void postOnUIThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        }
    }

    /**
     * Runs at once when called on the UI thread and is posted otherwise; does nothing if no
     * activity has been recorded.
     */
    public void runOnUIThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public interface LifecycleListener {
        void onResume(Activity activity);

        void onPause(Activity activity);
    }
}
