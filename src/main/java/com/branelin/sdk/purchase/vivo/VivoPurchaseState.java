package com.branelin.sdk.purchase.vivo;

/**
 * State shared by the vivo login and payment: the open id of the player signed in last.
 */
public class VivoPurchaseState {
    public static String openId;
}
