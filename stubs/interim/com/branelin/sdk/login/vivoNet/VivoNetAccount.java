// Interim stand-in until issue 7 joins the real class (delete this file then): the Vivo app id.
package com.branelin.sdk.login.vivoNet;

public class VivoNetAccount {
    static String appId = "";

    public static void setAppId(String ai) {
        appId = ai;
    }
}
