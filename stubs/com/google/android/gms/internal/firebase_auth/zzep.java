// Stand-in for Firebase Auth's internal get-account-info response (zzep).
package com.google.android.gms.internal.firebase_auth;

import java.util.List;

public final class zzep {
    private final List<zzer> users;

    public zzep(List<zzer> users) {
        this.users = users;
    }

    public List<zzer> zzb() {
        return users;
    }
}
