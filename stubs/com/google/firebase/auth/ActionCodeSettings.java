// Stand-in for Firebase Auth's ActionCodeSettings: which kind of action mail to send.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzgc;

public class ActionCodeSettings {
    private zzgc requestType;

    public void zza(zzgc requestType) {
        this.requestType = requestType;
    }

    public zzgc zzb() {
        return requestType;
    }
}
