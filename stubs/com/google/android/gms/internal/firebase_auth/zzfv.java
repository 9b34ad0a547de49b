// Stand-in for Firebase Auth's internal set-account-info response (zzfv): the session after the change.
package com.google.android.gms.internal.firebase_auth;

public final class zzfv extends zzfo {
    public zzfv(String idToken, String refreshToken, Long expiresIn) {
        super(idToken, refreshToken, expiresIn);
    }
}
