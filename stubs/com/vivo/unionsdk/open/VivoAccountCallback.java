// Stand-in for the Vivo union SDK's account callback (obfuscated names as called).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    /** Logged in: name, open id and auth token. */
    void L(String name, String openId, String authToken);

    /** Login cancelled. */
    void akr();

    /** Logged out, with a code. */
    void jF(int code);
}
