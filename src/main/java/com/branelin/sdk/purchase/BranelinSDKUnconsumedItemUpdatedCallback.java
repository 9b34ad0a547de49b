package com.branelin.sdk.purchase;

import com.base.IPublic;

import java.util.List;

/**
 * Told the unconsumed items of its character after a payment.
 */
public interface BranelinSDKUnconsumedItemUpdatedCallback extends IPublic {
    void onUnconsumedItemUpdated(List<BranelinSDKPurchasedItem> items);
}
