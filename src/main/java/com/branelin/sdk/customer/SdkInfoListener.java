/*
 * Called by JsBridge on the main thread when the page asks for SDK info.
 */
package com.branelin.sdk.customer;

public interface SdkInfoListener {
    void sendSdkInfo();
}
