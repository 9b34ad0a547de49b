// Stand-in for Firebase Auth's internal converter (t_2): provider entries into user info entries.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzfa;

import java.util.ArrayList;
import java.util.List;

public final class t_2 {
    public static List<zzl> zza(List<zzfa> entries) {
        List<zzl> list = new ArrayList<>();
        if (entries != null) {
            for (zzfa entry : entries) list.add(new zzl(entry));
        }
        return list;
    }
}
