package com.branelin.sdk.purchase.vivo;

/**
 * The Vivo account's open id, set by the Vivo login and sent with Vivo payments.
 */
public class VivoPurchaseState {
    public static String openId;
}
