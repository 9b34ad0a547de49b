package com.branelin.authcore.info;

/**
 * A login with a phone number and the code sent to it by fetchMobileAuthCode.
 */
public class LoginWithMobileRequest extends LoginRequest {
    private final String phoneNumber;
    private final String code;

    public LoginWithMobileRequest(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCode() {
        return code;
    }
}
