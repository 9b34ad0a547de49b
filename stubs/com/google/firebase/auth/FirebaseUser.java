// Stand-in for Firebase Auth's FirebaseUser: the account fields, provider ids and session token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzew;

import java.util.List;

public abstract class FirebaseUser {
    /** The ids of the providers linked to this user. */
    public abstract List<String> zza();

    public abstract boolean isAnonymous();

    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract String getPhoneNumber();

    public abstract boolean isEmailVerified();

    public abstract String getTenantId();

    /** The user's session token. */
    public abstract zzew zze();

    public abstract void zza(zzew token);
}
