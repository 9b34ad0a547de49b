// Stand-in for Firebase Auth's internal phone sign-in response (zzga): a session, or a proof for a number in use.
package com.google.android.gms.internal.firebase_auth;

public final class zzga extends zzfx {
    private final String temporaryProof;
    private final String phoneNumber;

    public zzga(String idToken, String refreshToken, Long expiresIn, boolean isNewUser,
                String temporaryProof, String phoneNumber) {
        super(idToken, refreshToken, expiresIn, isNewUser);
        this.temporaryProof = temporaryProof;
        this.phoneNumber = phoneNumber;
    }

    public String zzf() {
        return temporaryProof;
    }

    public String zzg() {
        return phoneNumber;
    }
}
