package com.jlog;

import com.lansania.common.LansaNia;

public class GameEntryLookup {
    /**
     * The game entry of an ad unit id, or null when the ad server named none.
     */
    public static String getGameEntry(String adUnitId) {
        return LansaNia.getGameEntry(adUnitId);
    }
}
