// Stand-in for Firebase Auth's internal sign-up response (zzfo): id token, refresh token, lifetime.
package com.google.android.gms.internal.firebase_auth;

public class zzfo {
    private final String idToken;
    private final String refreshToken;
    private final Long expiresIn;

    public zzfo(String idToken, String refreshToken, Long expiresIn) {
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String zzb() {
        return idToken;
    }

    public String zzc() {
        return refreshToken;
    }

    public Long zzd() {
        return expiresIn;
    }
}
