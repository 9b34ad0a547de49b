package com.branelin.sdk.purchase;

import com.base.IPublic;
import com.branelin.core.info.BranelinSDKError;

import java.util.List;

/**
 * The subscriptions the store still holds, as the pay server knows them.
 */
public interface RestoreSubscriptionListener extends IPublic {
    void onRestoreSuccess(List<BranelinSDKSubscriptionItem> items);

    void onRestoreFailure(BranelinSDKError error);
}
