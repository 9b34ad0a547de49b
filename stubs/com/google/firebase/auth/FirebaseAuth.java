// Stand-in for Firebase Auth's entry: Ge() gives the signed-in user or null, Gk() signs out.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser Ge() {
        return currentUser;
    }

    public void Gk() {
        currentUser = null;
    }
}
