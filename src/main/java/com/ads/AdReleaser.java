package com.ads;

/**
 * Reorders ad slots in place: the first moves to the end, so another network is tried first next
 * time.
 */
public class AdReleaser {
    public static void release(int[] order) {
        if (order == null || order.length < 2) {
            return;
        }
        int first = order[0];
        System.arraycopy(order, 1, order, 0, order.length - 1);
        order[order.length - 1] = first;
    }

    public static void release(Object[] slots) {
        if (slots == null || slots.length < 2) {
            return;
        }
        Object first = slots[0];
        System.arraycopy(slots, 1, slots, 0, slots.length - 1);
        slots[slots.length - 1] = first;
    }
}
