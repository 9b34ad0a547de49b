// Stand-in for Firebase Auth's PhoneAuthCredential: a session and its SMS code, or a number with a proof.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String sessionInfo, smsCode, temporaryProof;

    public PhoneAuthCredential(String sessionInfo, String smsCode) {
        this(sessionInfo, smsCode, null, null);
    }

    private PhoneAuthCredential(String sessionInfo, String smsCode, String phoneNumber, String temporaryProof) {
        super("phone", phoneNumber);
        this.sessionInfo = sessionInfo;
        this.smsCode = smsCode;
        this.temporaryProof = temporaryProof;
    }

    public static PhoneAuthCredential ag(String phoneNumber, String temporaryProof) {
        return new PhoneAuthCredential(null, null, phoneNumber, temporaryProof);
    }

    public String zzb() {
        return sessionInfo;
    }

    public String zzc() {
        return smsCode;
    }

    public String zzd() {
        return temporaryProof;
    }
}
