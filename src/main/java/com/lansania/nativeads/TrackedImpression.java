package com.lansania.nativeads;

import android.os.SystemClock;

/**
 * An impression and the time its view became visible.
 */
class TrackedImpression<T> {
    final T impression;
    final long startTime;

    TrackedImpression(T impression) {
        this.impression = impression;
        this.startTime = SystemClock.uptimeMillis();
    }
}
