// Stand-in for Firebase Auth's SignInMethodQueryResult: the sign-in methods of an email.
package com.google.firebase.auth;

import java.util.List;

public class a_2 {
    private final List<String> signInMethods;

    public a_2(List<String> signInMethods) {
        this.signInMethods = signInMethods;
    }

    public List<String> getSignInMethods() {
        return signInMethods;
    }
}
