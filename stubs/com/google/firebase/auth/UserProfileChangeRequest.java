// Stand-in for Firebase Auth's UserProfileChangeRequest: a new display name and photo, each of which may be cleared.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    private final String displayName;
    private final boolean displayNameSet;
    private final Uri photoUri;
    private final boolean photoSet;

    /** A set flag with a null value clears that field. */
    public UserProfileChangeRequest(String displayName, boolean displayNameSet, Uri photoUri, boolean photoSet) {
        this.displayName = displayName;
        this.displayNameSet = displayNameSet;
        this.photoUri = photoUri;
        this.photoSet = photoSet;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri GO() {
        return photoUri;
    }

    public String zza() {
        return photoUri == null ? null : photoUri.toString();
    }

    public boolean zzb() {
        return displayNameSet;
    }

    public boolean zzc() {
        return photoSet;
    }
}
