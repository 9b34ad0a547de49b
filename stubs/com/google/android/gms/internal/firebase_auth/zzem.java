// Stand-in for Firebase Auth's internal get-account-info request (zzem).
package com.google.android.gms.internal.firebase_auth;

public final class zzem {
    private final String idToken;

    public zzem(String idToken) {
        this.idToken = idToken;
    }

    public String zza() {
        return idToken;
    }
}
