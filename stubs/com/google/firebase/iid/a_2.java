// Stand-in for Firebase Instance ID's result (id and token).
package com.google.firebase.iid;

public class a_2 {
    private final String token;

    a_2(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
