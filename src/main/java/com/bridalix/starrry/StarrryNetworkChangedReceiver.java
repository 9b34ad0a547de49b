/*
 * Broadcast receiver that registers itself for one action on the context passed to its
 * constructor, so creating it is enough to start listening. Each broadcast re-checks network
 * availability and sends "true" or "false" to a Unity object through UnitySendMessage.
 */
package com.bridalix.starrry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import app.util.XorCipher;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class StarrryNetworkChangedReceiver extends BroadcastReceiver {

    public StarrryNetworkChangedReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XorCipher.xorToString(new byte[]{}, ""));
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Errors are printed and do not propagate out of onReceive.
        try {
            boolean available = AppUtils.isNetworkAvailable(context);
            System.out.println(XorCipher.xorToString(new byte[]{}, "") + available);
            DebugLog.v(XorCipher.xorToString(new byte[]{}, "") + available);

            UnityPlayer.UnitySendMessage(XorCipher.xorToString(new byte[]{}, ""),
                    XorCipher.xorToString(new byte[]{}, ""), String.valueOf(available));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
