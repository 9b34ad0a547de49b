// Stand-in for Firebase Auth's internal action-code request type (zzgc).
package com.google.android.gms.internal.firebase_auth;

public enum zzgc {
    PASSWORD_RESET, EMAIL_SIGNIN, VERIFY_EMAIL
}
