/*
 * addView stores each view's thresholds in a WeakHashMap and arms one Runnable on the main looper.
 * Each run classifies every tracked view with VisibilityChecker, reports both lists to the
 * listener, then reschedules itself. schedule removes any pending run before posting, so at most
 * one check is queued, and it stops posting once the map is empty. clear and destroy cancel the
 * pending run, but removeView does not.
 */
package com.lansania.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Checks the tracked views every 100 ms while there are any, and reports which are visible enough
 * (a minimum share of their area, and a minimum of pixels if given) and which are not. Views in an
 * overlay window are checked the same way as views of the activity.
 */
public class VisibilityTracker {
    /**
     * Delay between checks; each addView also pushes the next check back by this amount.
     */
    private static final int CHECK_INTERVAL_MS = 100;

    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    public static class VisibilityChecker {
        public boolean hasRequiredTimeElapsed(long startTimeMillis, int minTimeViewed) {
            // Uses uptimeMillis, which does not advance in deep sleep. For example, start 1000,
            // now 1600 and a minimum of 500 gives true.
            return SystemClock.uptimeMillis() - startTimeMillis >= minTimeViewed;
        }

        boolean isVisible(View view, int minPercentageViewed, Integer minVisiblePx) {
            Rect rect = new Rect();
            // A hidden or detached view, or one with no visible rectangle, counts as not visible.
            if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
                return false;
            }
            // long arithmetic keeps area times 100 from overflowing an int.
            long visibleArea = (long) rect.width() * rect.height();
            long totalArea = (long) view.getWidth() * view.getHeight();
            // Compares percentages without division. For a 100x100 view with 60x100 visible,
            // 600000 >= 10000*50 passes a 50% minimum but fails a 70% one. A zero-size view never
            // counts as visible.
            if (totalArea <= 0 || visibleArea * 100 < totalArea * minPercentageViewed) {
                return false;
            }
            // A null minVisiblePx skips the pixel minimum.
            return minVisiblePx == null || visibleArea >= minVisiblePx;
        }
    }

    private static class TrackingInfo {
        int minPercentageViewed;
        Integer minVisiblePx;
    }

    /**
     * Weak keys let a tracked view be garbage-collected without removeView, and it then drops out
     * of the checks.
     */
    private final Map<View, TrackingInfo> trackedViews = new WeakHashMap<>();
    private final VisibilityChecker checker = new VisibilityChecker();
    /**
     * Checks run on the main thread, where View methods must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VisibilityTrackerListener listener;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            List<View> visible = new ArrayList<>();
            List<View> invisible = new ArrayList<>();
            // Iterates over a snapshot of the entries, because the WeakHashMap can drop cleared
            // keys while it is being accessed.
            for (Map.Entry<View, TrackingInfo> entry : new ArrayList<>(trackedViews.entrySet())) {
                TrackingInfo info = entry.getValue();
                if (checker.isVisible(entry.getKey(), info.minPercentageViewed, info.minVisiblePx)) {
                    visible.add(entry.getKey());
                } else {
                    invisible.add(entry.getKey());
                }
            }
            if (listener != null) {
                // Called on every tick, even when nothing changed.
                listener.onVisibilityChanged(visible, invisible);
            }
            // Reschedules whether or not a listener is set, and stops only when no views remain.
            schedule();
        }
    };

    public VisibilityTracker(Context context) {
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener listener) {
        this.listener = listener;
    }

    public void addView(View view, int minPercentageViewed, Integer minVisiblePx) {
        if (view == null) {
            return;
        }
        TrackingInfo info = new TrackingInfo();
        info.minPercentageViewed = minPercentageViewed;
        info.minVisiblePx = minVisiblePx;
        // Adding a view again replaces its thresholds.
        trackedViews.put(view, info);
        schedule();
    }

    public void removeView(View view) {
        // A check already queued still runs once; if the map is now empty, it does not reschedule.
        trackedViews.remove(view);
    }

    public void clear() {
        trackedViews.clear();
        handler.removeCallbacks(check);
    }

    public void destroy() {
        clear();
        listener = null;
    }

    private void schedule() {
        handler.removeCallbacks(check);
        if (!trackedViews.isEmpty()) {
            handler.postDelayed(check, CHECK_INTERVAL_MS);
        }
    }
}
