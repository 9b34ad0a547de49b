/*
 * Runs the payment flow as an eagerly created singleton. init picks a PaymentStore from the
 * distributor config and preloads the catalog to fill itemTypes. startPayment chains
 * PaymentMethodsTask for the order id and methods, PaymentParamsTask for the chosen method's
 * params, and store.pay on the main thread. A paid result triggers notifyListeners, which
 * re-queries the pay server for each registered uuid. restoreSubscription runs one
 * SubscriptionTask per store receipt. destroy clears the maps and the store, so startPayment fails
 * until init runs again.
 */
package com.branelin.sdk.purchase.func;

import android.content.Context;

import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.ThreadUtil;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.BranelinSDKCore;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.ConsumePurchaseTask;
import com.branelin.sdk.commond.task.GetPaymentCatalogTask;
import com.branelin.sdk.commond.task.GetPurchasedItemsTask;
import com.branelin.sdk.commond.task.PaymentMethodsTask;
import com.branelin.sdk.commond.task.PaymentParamsTask;
import com.branelin.sdk.commond.task.SubscriptionTask;
import com.branelin.sdk.purchase.BranelinSDKPaymentCallback;
import com.branelin.sdk.purchase.BranelinSDKPaymentInfo;
import com.branelin.sdk.purchase.BranelinSDKPaymentItemDetails;
import com.branelin.sdk.purchase.BranelinSDKPaymentMethods;
import com.branelin.sdk.purchase.BranelinSDKPaymentParams;
import com.branelin.sdk.purchase.BranelinSDKPurchasedItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItemUpdatedCallback;
import com.branelin.sdk.purchase.BranelinSDKUnconsumedItemUpdatedCallback;
import com.branelin.sdk.purchase.RestoreSubscriptionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.info.SdkInfo;

/**
 * The payment flow behind BranelinSDKPaymentManager: the pay server's catalog, orders and receipts
 * (the pay tasks), and the store chosen by distributor for the money. uuid is the character id
 * (blank: the current role).
 */
public class PaymentDelegate {
    private static final PaymentDelegate instance = new PaymentDelegate();

    /**
     * The application context taken in init, so no Activity is held. store.pay receives it.
     */
    private Context context;
    /**
     * Null before init and after destroy. In that state startPayment fails with 10009 and
     * restoreSubscription finds no receipts.
     */
    private PaymentStore store;
    /** Item types from the last catalog, by item id. */
    private final Map<String, String> itemTypes = new ConcurrentHashMap<>();
    /**
     * Holds one listener per key, so setting another for the same uuid replaces it. A null uuid
     * shares the key of an empty one.
     */
    private final Map<String, BranelinSDKUnconsumedItemUpdatedCallback> unconsumedListeners = new ConcurrentHashMap<>();
    private final Map<String, BranelinSDKSubscriptionItemUpdatedCallback> subscriptionListeners = new ConcurrentHashMap<>();

    public static PaymentDelegate getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stored before PaymentStore.forDistributor, which also receives the application context.
        this.context = context.getApplicationContext();
        store = PaymentStore.forDistributor(this.context, SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, this.context));
        // With no ids and no callback, this call only fills itemTypes. If startPayment runs before
        // the catalog arrives, the item has no type yet and is paid as mode 1.
        fetchPaymentItemDetails(null, null);
    }

    public void setUnconsumedItemUpdatedListener(String uuid, BranelinSDKUnconsumedItemUpdatedCallback callback) {
        unconsumedListeners.put(key(uuid), callback);
    }

    public void setSubscriptionItemUpdatedListener(String uuid, BranelinSDKSubscriptionItemUpdatedCallback callback) {
        subscriptionListeners.put(key(uuid), callback);
    }

    private static String key(String uuid) {
        // ConcurrentHashMap rejects null keys, so null maps to an empty key. notifyListeners later
        // passes that key, not null, back to the queries.
        return uuid == null ? "" : uuid;
    }

    /** The catalog's items with the given ids, or all of them for null or no ids. */
    public void fetchPaymentItemDetails(final String[] itemIds, final BranelinSDKCallback<List<BranelinSDKPaymentItemDetails>> cb) {
        new GetPaymentCatalogTask().queryCatalog(new GetPaymentCatalogTask.CatalogCallback() {
            @Override
            public void onCatalog(List<BranelinSDKPaymentItemDetails> itemList) {
                // For example, itemIds {"a"} on catalog items a and b returns only a, while
                // itemTypes records the types of both. Null or an empty array returns every item.
                List<String> wanted = itemIds == null ? null : Arrays.asList(itemIds);
                List<BranelinSDKPaymentItemDetails> result = new ArrayList<>();
                for (BranelinSDKPaymentItemDetails item : itemList) {
                    itemTypes.put(item.getItemID(), item.getType());
                    if (wanted == null || wanted.isEmpty() || wanted.contains(item.getItemID())) {
                        result.add(item);
                    }
                }
                // init passes no callback, so in that case the answer only updates itemTypes.
                if (cb != null) {
                    cb.success(result);
                }
            }

            @Override
            public void onError(BranelinSDKError sdkError) {
                // After an error, itemTypes keeps whatever types earlier catalogs stored.
                if (cb != null) {
                    cb.failure(sdkError);
                }
            }
        });
    }

    public void fetchUnconsumedPurchasedItems(String uuid, BranelinSDKCallback<List<BranelinSDKPurchasedItem>> cb) {
        // true drops items already marked consumed.
        queryPurchases(uuid, cb, null, true);
    }

    public void fetchAllPurchasedItems(String uuid, BranelinSDKCallback<List<BranelinSDKPurchasedItem>> cb) {
        queryPurchases(uuid, cb, null, false);
    }

    public void fetchAllPurchasedSubscriptionItems(String uuid, BranelinSDKCallback<List<BranelinSDKSubscriptionItem>> cb) {
        // No items callback is given, so only the subscriptions answer reaches the caller.
        queryPurchases(uuid, null, cb, false);
    }

    /** One query of the pay server; each callback gets one answer, the first that comes. */
    private void queryPurchases(String uuid, final BranelinSDKCallback<List<BranelinSDKPurchasedItem>> itemsCb,
                                final BranelinSDKCallback<List<BranelinSDKSubscriptionItem>> subscriptionsCb, final boolean unconsumedOnly) {
        // Each call starts its own task. A null callback counts as already done, so it is never
        // called.
        new GetPurchasedItemsTask().queryPurchasedItems(uuid, new GetPurchasedItemsTask.PurchasedItemsCallback() {
            // The flags live in this anonymous instance and are set before each call, so repeated
            // answers are ignored. onError fails only the callbacks still waiting. For example, if
            // items are delivered and then an error arrives, only the subscriptions callback gets
            // the error.
            boolean itemsDone = itemsCb == null;
            boolean subscriptionsDone = subscriptionsCb == null;

            @Override
            public void onPurchasedItems(List<BranelinSDKPurchasedItem> purchasedItems) {
                if (!itemsDone) {
                    itemsDone = true;
                    List<BranelinSDKPurchasedItem> result = new ArrayList<>();
                    for (BranelinSDKPurchasedItem item : purchasedItems) {
                        // With unconsumedOnly, items marked consumed=true and consumed=false yield
                        // just the second. Otherwise both pass.
                        if (!unconsumedOnly || !item.isConsumed()) {
                            result.add(item);
                        }
                    }
                    itemsCb.success(result);
                }
            }

            @Override
            public void onSubscriptions(List<BranelinSDKSubscriptionItem> subscriptions) {
                if (!subscriptionsDone) {
                    subscriptionsDone = true;
                    subscriptionsCb.success(subscriptions);
                }
            }

            @Override
            public void onError(BranelinSDKError sdkError) {
                if (!itemsDone) {
                    itemsDone = true;
                    itemsCb.failure(sdkError);
                }
                if (!subscriptionsDone) {
                    subscriptionsDone = true;
                    subscriptionsCb.failure(sdkError);
                }
            }
        });
    }

    /** Tells the pay server that the order's goods were delivered. */
    public void consumePurchase(final String purchaseToken) {
        // The outcome is only logged. The caller gets no answer, and this method does not retry.
        new ConsumePurchaseTask().consume(purchaseToken, new ConsumePurchaseTask.ConsumeCallback() {
            @Override
            public void onConsumed() {
                LogUtil.i("PaymentDelegate---consumed:" + purchaseToken);
            }

            @Override
            public void onConsumeError(BranelinSDKError error) {
                LogUtil.e("PaymentDelegate---consume error:" + error);
            }
        });
    }

    /** Looks up each subscription the store holds on the pay server. */
    public void restoreSubscription(final RestoreSubscriptionListener listener) {
        // With no store, the list is empty. Once cleared below, this same list marks the restore
        // as finished.
        final List<String> receipts = store == null ? new ArrayList<String>() : store.getSubscriptionReceipts();
        final List<BranelinSDKSubscriptionItem> items = new ArrayList<>();
        // With no receipts, success with an empty list is delivered before this method returns.
        if (receipts.isEmpty()) {
            listener.onRestoreSuccess(items);
            return;
        }
        for (String receipt : receipts) {
            // All queries start at once and may answer in any order and on any thread, so done
            // locks on items.
            new SubscriptionTask().querySubscription(new SubscriptionTask.SubscriptionCallback() {
                @Override
                public void onSuccess(BranelinSDKSubscriptionItem item) {
                    done(item, null);
                }

                @Override
                public void onError(BranelinSDKError error) {
                    done(null, error);
                }

                private void done(BranelinSDKSubscriptionItem item, BranelinSDKError error) {
                    synchronized (items) {
                        // An emptied receipts list means a failure was already reported, so later
                        // answers are dropped.
                        if (receipts.isEmpty()) {
                            return;
                        }
                        if (error != null) {
                            // Clearing makes this error the only report, because every later
                            // answer stops at the empty check above.
                            receipts.clear();
                            listener.onRestoreFailure(error);
                            return;
                        }
                        items.add(item);
                        // Success fires once the count of answers equals the count of receipts,
                        // for example on the third of three successes. Items appear in arrival
                        // order, not receipt order.
                        if (items.size() == receipts.size()) {
                            listener.onRestoreSuccess(items);
                        }
                    }
                }
            }, receipt);
        }
    }

    /**
     * Asks the pay server for an order and its payment methods, takes the store's method, gets
     * its params and lets the store take the money. The game hears success (paid and validated),
     * cancel (not paid) or failure.
     */
    public void startPayment(final BranelinSDKPaymentInfo paymentInfo, final BranelinSDKPaymentCallback callback) {
        // Without init there is no store to pay with, so the call fails with 10009 before any
        // server request.
        if (store == null) {
            callback.onPaymentFailure(BranelinSDKError.newBuilder(10009).setMessage("purchaseNotInitError")
                    .setDomain("SDKErrorDomainSDKClient").build());
            return;
        }
        // Price must be a whole-number string. "499" gives 499 and blank gives 0, while "4.99"
        // makes Long.parseLong throw out of this method.
        long price = StringUtil.isBlank(paymentInfo.getPrice()) ? 0 : Long.parseLong(paymentInfo.getPrice());
        // A catalog type of SUBSCRIPTION, in any letter case, gives mode 2. Any other type, or an
        // item missing from itemTypes, gives 1.
        int purchaseMode = "SUBSCRIPTION".equalsIgnoreCase(itemTypes.get(paymentInfo.getItemID())) ? 2 : 1;
        new PaymentMethodsTask().fetchPaymentMethods(new PaymentMethodsTask.PaymentMethodsCallback() {
            @Override
            public void onSuccess(String gameOrderId, List<BranelinSDKPaymentMethods> methods) {
                // The server's order id is written into paymentInfo, so the params request and
                // every callback carry it.
                paymentInfo.setSdkOrderID(gameOrderId);
                BranelinSDKPaymentMethods method = null;
                // The first method whose type equals the store's method type is chosen, and later
                // matches are ignored.
                for (BranelinSDKPaymentMethods m : methods) {
                    if (store.getMethodType().equals(m.getType())) {
                        method = m;
                        break;
                    }
                }
                // The server offered nothing this store can pay with, so the payment fails with
                // 10035.
                if (method == null) {
                    callback.onPaymentFailure(BranelinSDKError.newBuilder(10035).setMessage("purchaseNoPaymentMethodError")
                            .setDomain("SDKErrorDomainSDKClient").build());
                    return;
                }
                fetchParamsAndPay(paymentInfo, method, callback);
            }

            @Override
            public void onError(BranelinSDKError error) {
                callback.onPaymentFailure(error);
            }
        }, paymentInfo.getSdkOrderID(), paymentInfo.getCpOrderID(), paymentInfo.getItemID(), price, paymentInfo.getCurrency(),
                purchaseMode, paymentInfo.getCharacterName(), paymentInfo.getCharacterID(), paymentInfo.getServerID(),
                paymentInfo.getServerName(), null);
    }

    private void fetchParamsAndPay(final BranelinSDKPaymentInfo paymentInfo, BranelinSDKPaymentMethods method, final BranelinSDKPaymentCallback callback) {
        // Params are requested for the store's method type, with the order id, the chosen method's
        // payload, its price as text, its currency and the core's region.
        new PaymentParamsTask(store.getMethodType()).fetchPaymentParams(new PaymentParamsTask.PaymentParamsCallback() {
            @Override
            public void onSuccess(final BranelinSDKPaymentParams params) {
                // The params answer may come on any thread, but store.pay always runs on the main
                // thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        store.pay(context, paymentInfo, params, new PaymentStore.StoreCallback() {
                            @Override
                            public void onPaid(boolean subscription) {
                                // Success reaches the game first, and then every registered
                                // listener gets a fresh query. Subscriptions and one-time items
                                // take this same path.
                                callback.onPaymentSuccess(paymentInfo);
                                notifyListeners();
                            }

                            @Override
                            public void onCancel() {
                                // Cancels and store errors do not refresh the listeners.
                                callback.onPaymentCancel(paymentInfo);
                            }

                            @Override
                            public void onError(BranelinSDKError error) {
                                callback.onPaymentFailure(error);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(BranelinSDKError error) {
                callback.onPaymentFailure(error);
            }
        }, paymentInfo.getSdkOrderID(), method.getPayload(), String.valueOf(method.getPrice()), method.getCurrency(),
                BranelinSDKCore.getInstance().getRegion());
    }

    /** Hands each listening character its unconsumed items and subscriptions. */
    private void notifyListeners() {
        // Each listener gets its own query under its key. A failure is only logged, and that
        // listener hears nothing.
        for (final Map.Entry<String, BranelinSDKUnconsumedItemUpdatedCallback> entry : unconsumedListeners.entrySet()) {
            fetchUnconsumedPurchasedItems(entry.getKey(), new BranelinSDKCallback<List<BranelinSDKPurchasedItem>>() {
                @Override
                public void success(List<BranelinSDKPurchasedItem> items) {
                    entry.getValue().onUnconsumedItemUpdated(items);
                }

                @Override
                public void failure(BranelinSDKError error) {
                    LogUtil.e("PaymentDelegate---unconsumed items:" + error);
                }
            });
        }
        // Subscription listeners are refreshed the same way, each receiving all subscriptions of
        // its uuid.
        for (final Map.Entry<String, BranelinSDKSubscriptionItemUpdatedCallback> entry : subscriptionListeners.entrySet()) {
            fetchAllPurchasedSubscriptionItems(entry.getKey(), new BranelinSDKCallback<List<BranelinSDKSubscriptionItem>>() {
                @Override
                public void success(List<BranelinSDKSubscriptionItem> items) {
                    entry.getValue().onSubscriptionItemUpdated(items);
                }

                @Override
                public void failure(BranelinSDKError error) {
                    LogUtil.e("PaymentDelegate---subscriptions:" + error);
                }
            });
        }
    }

    /** Drops the listeners and the store; init starts again. */
    public void destroy() {
        // context is kept here, and init replaces it along with the store.
        unconsumedListeners.clear();
        subscriptionListeners.clear();
        itemTypes.clear();
        store = null;
    }
}
