// Stand-in for Firebase Auth's PhoneAuthProvider with its verification callbacks (a_2).
package com.google.firebase.auth;

public class PhoneAuthProvider {
    public abstract static class a_2 {
        public abstract void onCodeSent(String verificationId);

        public abstract void onVerificationFailed(Exception exception);
    }
}
