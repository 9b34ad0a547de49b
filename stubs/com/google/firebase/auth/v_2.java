// Stand-in for Firebase Auth's GetTokenResult: a fresh id token.
package com.google.firebase.auth;

public class v_2 {
    private final String token;

    public v_2(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
