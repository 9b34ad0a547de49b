// Stand-in for Firebase Auth's AuthCredential: an identity provider and the subject it vouches for.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String subject;

    public AuthCredential(String provider, String subject) {
        this.provider = provider;
        this.subject = subject;
    }

    public String getProvider() {
        return provider;
    }

    public String zza() {
        return subject;
    }
}
