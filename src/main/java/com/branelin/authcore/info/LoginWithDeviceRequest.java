/*
 * A LoginRequest that adds no fields, holding only the inherited createAccount flag and activation
 * code.
 */
package com.branelin.authcore.info;

public class LoginWithDeviceRequest extends LoginRequest {
}
