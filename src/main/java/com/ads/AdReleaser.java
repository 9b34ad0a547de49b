package com.ads;

/**
 * Reorders an ad id or ad array in place, moving the first entry to the end, so another network
 * leads the next time.
 */
public class AdReleaser {
    public static void release(int[] ids) {
        if (ids == null || ids.length < 2) {
            return;
        }
        int first = ids[0];
        System.arraycopy(ids, 1, ids, 0, ids.length - 1);
        ids[ids.length - 1] = first;
    }

    public static void release(Object[] items) {
        if (items == null || items.length < 2) {
            return;
        }
        Object first = items[0];
        System.arraycopy(items, 1, items, 0, items.length - 1);
        items[items.length - 1] = first;
    }
}
