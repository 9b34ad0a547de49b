// Stand-in for Firebase Auth's internal sign-in response (zzfx): tokens and whether the user is new.
package com.google.android.gms.internal.firebase_auth;

public class zzfx extends zzfo {
    private final boolean isNewUser;

    public zzfx(String idToken, String refreshToken, Long expiresIn, boolean isNewUser) {
        super(idToken, refreshToken, expiresIn);
        this.isNewUser = isNewUser;
    }

    public boolean zze() {
        return isNewUser;
    }
}
