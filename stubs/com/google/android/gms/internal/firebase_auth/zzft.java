// Stand-in for Firebase Auth's internal link-phone request (zzft); zzc asks for a new session in the answer.
package com.google.android.gms.internal.firebase_auth;

public final class zzft extends zzgb {
    boolean returnSecureToken;

    public zzft(String sessionInfo, String code, String temporaryProof) {
        super(sessionInfo, code, temporaryProof);
    }

    @Override
    public zzft zza(String idToken) {
        super.zza(idToken);
        return this;
    }

    public zzft zzc(boolean returnSecureToken) {
        this.returnSecureToken = returnSecureToken;
        return this;
    }
}
