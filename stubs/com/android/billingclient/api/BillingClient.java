// Stand-in for Google Play Billing: nothing is ever paid here; a purchase flow ends USER_CANCELED and no purchases are held.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The player never pays: the flow answers USER_CANCELED. */
    public void launchBillingFlow(Context context, String sku, String skuType, String developerPayload) {
        listener.onPurchasesUpdated(USER_CANCELED, null);
    }

    public List<Purchase> queryPurchases(String skuType) {
        return new ArrayList<>();
    }

    public void consumeAsync(String purchaseToken) {
    }
}
