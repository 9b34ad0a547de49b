// Stand-in for Firebase Auth's result of a user reload: the reloaded user.
package com.google.firebase.auth;

public class p_2 {
    private final FirebaseUser user;

    public p_2(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
