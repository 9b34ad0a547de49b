// Stand-in for Firebase Auth's internal user info entry (zzl): one provider's view of the user.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzfa;

public final class zzl {
    final String providerId, uid, email, displayName, photoUrl, phoneNumber;

    public zzl(zzer info, String providerId) {
        this.providerId = providerId;
        this.uid = info.zza();
        this.email = info.zzb();
        this.displayName = info.zzc();
        this.photoUrl = info.zzd();
        this.phoneNumber = info.zze();
    }

    public zzl(zzfa info) {
        this.providerId = info.zza();
        this.uid = info.zzb();
        this.email = null;
        this.displayName = null;
        this.photoUrl = null;
        this.phoneNumber = null;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
