// Stand-in for Firebase Auth's internal thread priority (zzk).
package com.google.android.gms.internal.firebase_auth;

public enum zzk {
    zza
}
