// Stand-in for Firebase Auth's internal user-failure listener (h_2): told when a call on the user failed.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

public interface h_2 {
    void b(Status status);
}
