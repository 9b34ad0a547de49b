// Stand-in for Firebase Auth's internal get-oob-code response (zzfk): the address the mail went to.
package com.google.android.gms.internal.firebase_auth;

public final class zzfk {
    private final String email;

    public zzfk(String email) {
        this.email = email;
    }

    public String zzb() {
        return email;
    }
}
