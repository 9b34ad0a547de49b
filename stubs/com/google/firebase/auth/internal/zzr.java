// Stand-in for Firebase Auth's internal user metadata (zzr).
package com.google.firebase.auth.internal;

public final class zzr {
    private final long lastSignInTimestamp;
    private final long creationTimestamp;

    public zzr(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    public long getLastSignInTimestamp() {
        return lastSignInTimestamp;
    }
}
