/*
 * Tracks views that must stay on screen for long enough before their impression is reported.
 * addView stores a view with its impression as pending and gives the visibility thresholds to a
 * VisibilityTracker. The tracker's listener moves visible pending views into a timed map, drops
 * timing for views that become invisible, and queues a check on the handler. The check reposts
 * itself every 250 ms while any view is timed, records impressions whose minimum viewing time has
 * passed, and removes those views from all tracking. Both maps hold views weakly, so a
 * garbage-collected view drops out without a removeView call.
 */
package com.lansania.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.VisibilityTracker;
import com.lansania.common.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ImpressionTracker allows a client to register {@link ImpressionInterface} objects and track when
 * they are viewed for a given duration, then notify those objects.
 */
public class ImpressionTracker {
    /**
     * A Runnable for checking impressions.
     */
    @VisibleForTesting
    final class ImpressionChecker implements Runnable {
        /**
         * Views recorded during one run. They are removed after the loop over trackedImpressions,
         * because removeView changes that map and would otherwise change it during iteration. The
         * list is cleared at the end of each run so it can be reused.
         */
        @NonNull
        private final ArrayList<View> recordedViews = new ArrayList<>();

        @Override
        public void run() {
            for (final Map.Entry<View, TrackedImpression<ImpressionInterface>> entry
                    : trackedImpressions.entrySet()) {
                final View view = entry.getKey();
                final TrackedImpression<ImpressionInterface> trackedImpression = entry.getValue();

                // The minimum viewing time comes from each impression and is measured against the
                // start time held in its tracked entry.
                if (visibilityChecker.hasRequiredTimeElapsed(
                        trackedImpression.startTime, trackedImpression.impression.getImpressionMinTimeViewed())) {
                    trackedImpression.impression.recordImpression(view);
                    // Once marked recorded, the impression is skipped by a later addView, so it is
                    // never tracked or reported twice through this tracker.
                    trackedImpression.impression.setImpressionRecorded();
                    recordedViews.add(view);
                }
            }

            for (final View view : recordedViews) {
                removeView(view);
            }

            recordedViews.clear();

            // Checks stop once nothing is timed, and the next visibility change starts them again.
            if (!trackedImpressions.isEmpty()) {
                scheduleCheck();
            }
        }
    }

    /**
     * Impressions registered through addView that are not yet recorded or removed, whether or not
     * their views are on screen.
     */
    @NonNull
    private final Map<View, ImpressionInterface> pendingImpressions;
    /**
     * Pending views that are currently visible, each with its timing entry; only these are checked
     * for elapsed time.
     */
    @NonNull
    private final Map<View, TrackedImpression<ImpressionInterface>> trackedImpressions;
    @NonNull
    private final VisibilityTracker.VisibilityChecker visibilityChecker;
    @NonNull
    private final VisibilityTracker visibilityTracker;
    @Nullable
    private VisibilityTracker.VisibilityTrackerListener visibilityListener;
    @NonNull
    private final Handler handler;
    @NonNull
    private final ImpressionChecker impressionChecker;

    public ImpressionTracker(@NonNull final Context context) {
        this(new WeakHashMap<View, ImpressionInterface>(),
                new WeakHashMap<View, TrackedImpression<ImpressionInterface>>(),
                new VisibilityTracker.VisibilityChecker(), new VisibilityTracker(context),
                new Handler(Looper.getMainLooper()));
    }

    @VisibleForTesting
    private ImpressionTracker(@NonNull final Map<View, ImpressionInterface> pendingImpressions,
                              @NonNull final Map<View, TrackedImpression<ImpressionInterface>> trackedImpressions,
                              @NonNull final VisibilityTracker.VisibilityChecker visibilityChecker,
                              @NonNull final VisibilityTracker visibilityTracker,
                              @NonNull final Handler handler) {
        this.pendingImpressions = pendingImpressions;
        this.trackedImpressions = trackedImpressions;
        this.visibilityChecker = visibilityChecker;
        this.visibilityTracker = visibilityTracker;
        this.visibilityListener = new VisibilityTracker.VisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged(@NonNull final List<View> visibleViews,
                                            @NonNull final List<View> invisibleViews) {
                for (final View visibleView : visibleViews) {
                    final ImpressionInterface impression = ImpressionTracker.this.pendingImpressions.get(visibleView);

                    // A visible view with no pending impression is also removed from the
                    // visibility tracker.
                    if (impression == null) {
                        removeView(visibleView);
                        continue;
                    }

                    final TrackedImpression<ImpressionInterface> trackedImpression =
                            ImpressionTracker.this.trackedImpressions.get(visibleView);

                    // An entry for an equal impression is kept, so its start time carries on
                    // across repeated callbacks; a missing or different impression starts fresh
                    // timing. This uses equals, while addView compares by identity.
                    if (trackedImpression == null || !impression.equals(trackedImpression.impression)) {
                        ImpressionTracker.this.trackedImpressions.put(
                                visibleView, new TrackedImpression<>(impression));
                    }
                }
                // A view that leaves the screen loses its timing but stays pending, so it must
                // again stay visible for the full minimum time.
                for (final View invisibleView : invisibleViews) {
                    ImpressionTracker.this.trackedImpressions.remove(invisibleView);
                }
                // This is also called when nothing is timed; the check then finds no entries and
                // does not repost.
                scheduleCheck();
            }
        };
        this.visibilityTracker.setVisibilityTrackerListener(this.visibilityListener);
        this.handler = handler;
        this.impressionChecker = new ImpressionChecker();
    }

    public void addView(@Nullable final View view, @NonNull final ImpressionInterface impression) {
        // This is an identity comparison, so re-adding the same impression object for a view does
        // nothing and keeps its running timing.
        if (pendingImpressions.get(view) == impression) {
            return;
        }
        // Any earlier impression on this view is dropped first, even if the new one turns out to
        // be already recorded and is not tracked.
        removeView(view);
        if (impression.isImpressionRecorded()) {
            return;
        }
        pendingImpressions.put(view, impression);

        // Thresholds come from the impression, so each view can be watched with its own visibility
        // limits.
        visibilityTracker.addView(view, impression.getImpressionMinPercentageViewed(),
                impression.getImpressionMinVisiblePx());
    }

    public void removeView(@Nullable final View view) {
        pendingImpressions.remove(view); trackedImpressions.remove(view); visibilityTracker.removeView(view);
    }

    public void clear() {
        pendingImpressions.clear(); trackedImpressions.clear(); visibilityTracker.clear();
        // Cancels a queued check: a Runnable posted to a Handler is queued as a message with code
        // 0, the same code scheduleCheck tests.
        handler.removeMessages(0);
    }

    public void destroy() {
        clear(); visibilityTracker.destroy();
        visibilityListener = null;
    }

    @VisibleForTesting
    final void scheduleCheck() {
        // If a check is already queued this does nothing, so frequent visibility callbacks never
        // stack up checks. With a 250 ms delay, timed views are checked about four times a second.
        if (handler.hasMessages(0)) { return; }
        handler.postDelayed(impressionChecker, 250);
    }
}
