// Stand-in for Firebase Auth's internal delete-account response (zzex).
package com.google.android.gms.internal.firebase_auth;

public final class zzex {
}
