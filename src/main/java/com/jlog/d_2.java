package com.jlog;

import com.lansania.common.LansaNia;

public class d_2 {
    /**
     * The game entry of an ad unit id, or null when the ad server named none.
     */
    public static String c(String adUnitId) {
        return LansaNia.getGameEntry(adUnitId);
    }
}
