// Stand-in for Firebase Auth's internal phone sign-in request (zzgb): session and code, or a proof; the caller's id token.
package com.google.android.gms.internal.firebase_auth;

public class zzgb {
    final String sessionInfo, code, temporaryProof;
    String idToken;

    public zzgb(String sessionInfo, String code, String temporaryProof) {
        this.sessionInfo = sessionInfo;
        this.code = code;
        this.temporaryProof = temporaryProof;
    }

    public zzgb zza(String idToken) {
        this.idToken = idToken;
        return this;
    }
}
