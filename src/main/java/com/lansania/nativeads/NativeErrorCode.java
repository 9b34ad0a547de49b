/*
 * Error codes for native ad loading, each with a message that toString returns in place of the
 * constant name.
 */
package com.lansania.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL("No ads found."),
    NATIVE_ADAPTER_NOT_FOUND("Unable to find the native adapter."),
    UNSPECIFIED("Unspecified error.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
