// Stand-in for Firebase Auth's EmailAuthCredential: an email with a password, or with an email-link code.
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {
    private final String password;
    private final String linkCode;

    public EmailAuthCredential(String email, String password, String linkCode) {
        super("password", email);
        this.password = password;
        this.linkCode = linkCode;
    }

    public String zzb() {
        return zza();
    }

    public String zzc() {
        return password;
    }

    public String zzd() {
        return linkCode;
    }

    /** Whether this is an email-link credential. */
    public boolean zzg() {
        return linkCode != null;
    }
}
