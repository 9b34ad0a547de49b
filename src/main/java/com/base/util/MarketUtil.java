package com.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtil {

    /**
     * Opens the store page of packageName in the market app marketPackage; with anyMarket another
     * app that handles market links may take it when that one cannot. 0 when a page opened, -1
     * otherwise.
     */
    public static int gotoMarket(Context context, String packageName, String marketPackage, boolean anyMarket) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (!StringUtil.isBlank(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            LogUtil.e("gotoMarket: " + e.getMessage());
        }
        if (anyMarket) {
            try {
                intent.setPackage(null);
                context.startActivity(intent);
                return 0;
            } catch (Exception e) {
                LogUtil.e("gotoMarket: " + e.getMessage());
            }
        }
        return -1;
    }
}
