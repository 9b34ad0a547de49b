// Stand-in for Firebase Auth's internal sign-in listener (ad_2): told the new session and user.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.FirebaseUser;

public interface ad_2 {
    void a(zzew token, FirebaseUser user);
}
