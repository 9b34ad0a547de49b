// Stand-in for Firebase Auth's internal set-account-info request (zzfn): id token and the fields to change.
package com.google.android.gms.internal.firebase_auth;

public final class zzfn {
    String idToken, password, email, displayName, photoUrl, tenantId, deleteProvider;
    boolean displayNameSet, photoUrlSet;

    public zzfn zzb(String idToken) { this.idToken = idToken; return this; }
    public zzfn zzc(String password) { this.password = password; return this; }
    public zzfn zzd(String email) { this.email = email; return this; }
    public zzfn zze(String displayName) { this.displayName = displayName; displayNameSet = true; return this; }
    public zzfn zzf(String photoUrl) { this.photoUrl = photoUrl; photoUrlSet = true; return this; }
    public zzfn zzg(String tenantId) { this.tenantId = tenantId; return this; }
    public zzfn zzh(String provider) { this.deleteProvider = provider; return this; }
}
