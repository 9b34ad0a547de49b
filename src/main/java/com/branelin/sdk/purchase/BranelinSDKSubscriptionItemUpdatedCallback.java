package com.branelin.sdk.purchase;

import com.base.IPublic;

import java.util.List;

/**
 * Told the subscriptions of its character after a payment.
 */
public interface BranelinSDKSubscriptionItemUpdatedCallback extends IPublic {
    void onSubscriptionItemUpdated(List<BranelinSDKSubscriptionItem> items);
}
