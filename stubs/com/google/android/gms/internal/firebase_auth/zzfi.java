// Stand-in for Firebase Auth's internal send-verification-code request (zzfi).
package com.google.android.gms.internal.firebase_auth;

public final class zzfi {
    private final String phoneNumber;

    public zzfi(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String zza() {
        return phoneNumber;
    }
}
