// Stand-in for Firebase Auth's internal user (zzp): the entries built from account info, and the session.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.d_2;

import java.util.ArrayList;
import java.util.List;

public class zzp extends FirebaseUser {
    private final d_2 app;
    private final List<zzl> entries;
    private zzr metadata;
    private String tenantId;
    private boolean emailVerified;
    private List<zzl> secondFactors = new ArrayList<>();
    private zzew token;

    /** The first entry is the user's own ("firebase"); the others are its linked providers. */
    public zzp(d_2 app, List<zzl> entries) {
        this.app = app;
        this.entries = entries;
    }

    public void a(zzr metadata) {
        this.metadata = metadata;
    }

    public void a(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void zza(String tenantId) {
        this.tenantId = tenantId;
    }

    public void zzb(List<zzl> secondFactors) {
        this.secondFactors = secondFactors;
    }

    @Override
    public List<String> zza() {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i < entries.size(); i++) ids.add(entries.get(i).providerId);
        return ids;
    }

    @Override
    public boolean isAnonymous() {
        return entries.size() == 1 && getEmail() == null && getPhoneNumber() == null;
    }

    public zzl zzb() {
        return entries.get(0);
    }

    public zzr getMetadata() {
        return metadata;
    }

    @Override
    public String getTenantId() {
        return tenantId;
    }

    @Override
    public String getUid() {
        return zzb().uid;
    }

    @Override
    public String getEmail() {
        return zzb().email;
    }

    @Override
    public String getDisplayName() {
        return zzb().displayName;
    }

    @Override
    public String getPhoneNumber() {
        return zzb().phoneNumber;
    }

    @Override
    public boolean isEmailVerified() {
        return emailVerified;
    }

    @Override
    public zzew zze() {
        return token;
    }

    @Override
    public void zza(zzew token) {
        this.token = token;
    }
}
