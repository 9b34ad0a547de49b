/*
 * Error codes shared by the banner, interstitial and rewarded video paths, each pairing a numeric
 * code with a message that toString returns in place of the constant name.
 */
package com.lansania.mobileads;

public enum LansaNiaErrorCode {
    NO_FILL(3, "No ads found."),
    INTERNAL_ERROR(4, "Unable to load the ad."),
    UNSPECIFIED(10000, "Unspecified error."),
    ADAPTER_INITIALIZATION_SUCCESS(20000, "Adapter initialized."),
    ADAPTER_CONFIGURATION_ERROR(20001, "Adapter configuration error.");

    private final int intCode;
    private String message;

    LansaNiaErrorCode(int intCode, String message) {
        this.intCode = intCode;
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    /**
     * Replaces the message of this (shared) constant.
     */
    public void modifyMessage(String message) {
        // Enum constants are single instances, so the new text shows up in every later toString of
        // this constant anywhere in the process.
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
