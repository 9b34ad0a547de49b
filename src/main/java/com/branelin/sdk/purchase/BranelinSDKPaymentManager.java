/*
 * Singleton facade for payments: each public method passes its arguments unchanged to
 * PaymentDelegate and keeps no state of its own. Results reach the caller only through the
 * callbacks and listeners it hands over.
 */
package com.branelin.sdk.purchase;

import android.content.Context;

import com.base.IPublic;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.sdk.purchase.func.PaymentDelegate;

import java.util.List;

public class BranelinSDKPaymentManager implements IPublic {

    /**
     * Taken once when the singleton is built, so every call goes to the same delegate object.
     */
    private PaymentDelegate delegate = PaymentDelegate.getInstance();
    /**
     * Private so that the holder's instance is the only one.
     */
    private BranelinSDKPaymentManager(){

    }
    /**
     * The holder defers creating the instance until getInstance is first called, and class
     * initialisation creates it once.
     */
    private static class InstanceHolder {
        static BranelinSDKPaymentManager instance = new BranelinSDKPaymentManager();
    }

    public static BranelinSDKPaymentManager getInstance(){
        return InstanceHolder.instance;
    }
    public void SDKPaymentInit(final Context context) {
        delegate.init(context);
    }
    public void setUnconsumedItemUpdatedListener(String uuid, BranelinSDKUnconsumedItemUpdatedCallback callback) {
        delegate.setUnconsumedItemUpdatedListener(uuid, callback);
    }
    public void setSubscriptionItemUpdatedListener(String uuid, BranelinSDKSubscriptionItemUpdatedCallback callback) {
        delegate.setSubscriptionItemUpdatedListener(uuid, callback);
    }

    public void restoreSubscription(RestoreSubscriptionListener listener) {
        delegate.restoreSubscription(listener);
    }

    public void fetchPaymentItemDetails(String[] itemIds,BranelinSDKCallback<List<BranelinSDKPaymentItemDetails>> cb) {
        delegate.fetchPaymentItemDetails(itemIds, cb);

    }

    public void fetchUnconsumedPurchasedItems(String uuid,BranelinSDKCallback<List<BranelinSDKPurchasedItem>> cb) {
       delegate.fetchUnconsumedPurchasedItems(uuid, cb);
    }

    public void fetchAllPurchasedItems(String uuid,BranelinSDKCallback<List<BranelinSDKPurchasedItem>> cb) {
        delegate.fetchAllPurchasedItems(uuid, cb);
    }

    public void fetchAllPurchasedSubscriptionItems(String uuid,BranelinSDKCallback<List<BranelinSDKSubscriptionItem>> cb) {
        delegate.fetchAllPurchasedSubscriptionItems(uuid, cb);
    }

    /**
     * Forwards the token with no callback, so this method gives the caller no result.
     */
    public void consumePurchase(String purchaseZToken) {
        delegate.consumePurchase(purchaseZToken);
    }

    public void startPayment(final BranelinSDKPaymentInfo paymentInfo, final BranelinSDKPaymentCallback callback) {
        delegate.startPayment(paymentInfo, callback);
    }

    /**
     * Only forwards to the delegate, and the manager keeps the same delegate reference afterwards.
     */
    public void destroy() {
        delegate.destroy();
    }

}
