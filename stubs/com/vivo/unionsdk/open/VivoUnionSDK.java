// Stand-in for the Vivo union SDK: the exit dialog asks the player, role reports are kept; login answers
// with the vivo account signed in on the device (openId, authToken), or as cancelled when there is none.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    static String appId;
    /** The role reports received, in order. */
    public static final List<VivoRoleInfo> reportedRoles = new ArrayList<>();
    /** The vivo account signed in on the device; null when there is none. */
    public static String openId;
    public static String authToken;
    public static String userName;
    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    /** Asks to exit: confirm calls ajZ, cancel calls ajY. */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.ajZ();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.ajY();
                    }
                }).show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRoles.add(roleInfo);
    }

    /** Pay (issue 8): the player never pays here, so it answers cancelled (-1). */
    public static void payV2(Context context, VivoPayInfo payInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(-1, null);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (openId == null) {
            accountCallback.akr();
        } else {
            accountCallback.L(userName, openId, authToken);
        }
    }
}
