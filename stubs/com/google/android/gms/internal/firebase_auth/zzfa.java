// Stand-in for Firebase Auth's internal provider user info (zzfa).
package com.google.android.gms.internal.firebase_auth;

public final class zzfa {
    private final String providerId;
    private final String uid;

    public zzfa(String providerId, String uid) {
        this.providerId = providerId;
        this.uid = uid;
    }

    public String zza() {
        return providerId;
    }

    public String zzb() {
        return uid;
    }
}
