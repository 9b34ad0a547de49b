// Stand-in for Firebase Auth's internal token-refresh response (zzfm).
package com.google.android.gms.internal.firebase_auth;

public final class zzfm extends zzfo {
    public zzfm(String idToken, String refreshToken, Long expiresIn) {
        super(idToken, refreshToken, expiresIn);
    }

    public String zze() {
        return zzb();
    }
}
