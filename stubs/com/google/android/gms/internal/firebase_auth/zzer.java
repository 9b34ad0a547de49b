// Stand-in for Firebase Auth's internal account info (zzer), as the backend's lookup returns it.
package com.google.android.gms.internal.firebase_auth;

import java.util.List;

public final class zzer {
    private final String localId, email, displayName, photoUrl, phoneNumber, tenantId;
    private final boolean emailVerified;
    private final long createdAt, lastLoginAt;
    private final List<zzfa> providers, secondFactors;

    public zzer(String localId, String email, String displayName, String photoUrl, String phoneNumber,
                String tenantId, boolean emailVerified, long createdAt, long lastLoginAt,
                List<zzfa> providers, List<zzfa> secondFactors) {
        this.localId = localId;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.phoneNumber = phoneNumber;
        this.tenantId = tenantId;
        this.emailVerified = emailVerified;
        this.createdAt = createdAt;
        this.lastLoginAt = lastLoginAt;
        this.providers = providers;
        this.secondFactors = secondFactors;
    }

    public String zza() { return localId; }
    public String zzb() { return email; }
    public String zzc() { return displayName; }
    public String zzd() { return photoUrl; }
    public String zze() { return phoneNumber; }
    public long zzg() { return createdAt; }
    public long zzh() { return lastLoginAt; }
    public String zzi() { return tenantId; }
    public List<zzfa> zzj() { return providers; }
    public boolean zzl() { return emailVerified; }
    public List<zzfa> zzm() { return secondFactors; }
}
