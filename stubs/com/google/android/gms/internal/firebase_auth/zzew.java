// Stand-in for Firebase Auth's internal session token (zzew): refresh token, id token, lifetime and type.
package com.google.android.gms.internal.firebase_auth;

public final class zzew {
    private final String refreshToken;
    private final String idToken;
    private final Long expiresIn;
    private final String tokenType;
    private final long issuedAt = System.currentTimeMillis();

    public zzew(String refreshToken, String idToken, Long expiresIn, String tokenType) {
        this.refreshToken = refreshToken;
        this.idToken = idToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    /** Whether the id token is still within its lifetime. */
    public boolean zzb() {
        return idToken != null && expiresIn != null
                && System.currentTimeMillis() < issuedAt + expiresIn * 1000L;
    }

    public String zzc() {
        return refreshToken;
    }

    public String zzd() {
        return idToken;
    }
}
