// Interim stand-in until issue 8 joins the real class (delete this file then): payment init, doing nothing.
package com.branelin.sdk.purchase;

import android.content.Context;

public class BranelinSDKPaymentManager {
    private static final BranelinSDKPaymentManager instance = new BranelinSDKPaymentManager();

    public static BranelinSDKPaymentManager getInstance() {
        return instance;
    }

    public void SDKPaymentInit(Context context) {
    }
}
