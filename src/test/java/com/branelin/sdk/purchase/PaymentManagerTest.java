/*
 * Robolectric tests drive the singleton payment manager against a LocalServer that is started and
 * initialised with the manager before each test, then destroyed and stopped after it. Every
 * callback, whether the generic SDK callback, the payment callback or the restore listener, writes
 * its success value or error into one shared AtomicReference. await pumps the main looper until
 * that slot fills, then empties it, so each asynchronous call has to be awaited before the next
 * one starts. billingPays uses reflection to swap the billing client inside PaymentDelegate's
 * store for one that reports a purchase at once. The tests cover catalogue prices, unpaid and paid
 * payments, consumption, purchase history, receipt resending and refusal of an altered item list.
 */
package com.branelin.sdk.purchase;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.func.PaymentDelegate;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentManagerTest {
    private LocalServer server;
    /**
     * The same singleton serves every test; setUp and tearDown bracket each test with
     * SDKPaymentInit and destroy.
     */
    private final BranelinSDKPaymentManager manager = BranelinSDKPaymentManager.getInstance();
    /**
     * Holds either a success value or a BranelinSDKError, so callers cast according to the outcome
     * they expect.
     */
    private final AtomicReference<Object> out = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        manager.SDKPaymentInit(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.destroy();
        server.stop();
    }

    /** Waits for out, running the main looper and its clock meanwhile. */
    private Object await() throws InterruptedException {
        // Up to 1500 rounds, each advancing the looper clock 100 ms and sleeping 10 ms: about 150
        // s of simulated time and 15 s of real sleep before "no result" fails the test.
        for (int i = 0; i < 1500 && out.get() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull("no result", out.get());
        // Clearing the slot makes the next await wait for a new result instead of returning this
        // one again.
        return out.getAndSet(null);
    }

    /**
     * One generic callback serves item details, purchased lists and subscription lists alike,
     * because both branches only store into out.
     */
    private <T> BranelinSDKCallback<T> callback() {
        return new BranelinSDKCallback<T>() {
            public void success(T result) { out.set(result); }
            public void failure(BranelinSDKError error) { out.set(error); }
        };
    }

    private final BranelinSDKPaymentCallback paymentCallback = new BranelinSDKPaymentCallback() {
        public void onPaymentSuccess(BranelinSDKPaymentInfo info) { out.set("paid " + info.getSdkOrderID()); }
        public void onPaymentCancel(BranelinSDKPaymentInfo info) { out.set("cancelled " + info.getSdkOrderID()); }
        public void onPaymentFailure(BranelinSDKError error) { out.set(error); }
    };

    private static BranelinSDKPaymentInfo gems(String cpOrder) {
        // "c1" is the same id later given to setUnconsumedItemUpdatedListener and the fetch calls,
        // so the purchase made here is the one those calls see.
        return new BranelinSDKPaymentInfo("gems_100", cpOrder, 99, "USD", "Hero", "c1", "s1", "Server 1");
    }

    /** Plays Google Play's part for a player who pays: the receipt names the given order. */
    private void billingPays(final String developerPayload) throws Exception {
        // The chain reads PaymentDelegate's private store, then the store's private client, and
        // the store must implement PurchasesUpdatedListener because it is cast to one twice.
        Field storeField = PaymentDelegate.class.getDeclaredField("store");
        storeField.setAccessible(true);
        final Object store = storeField.get(PaymentDelegate.getInstance());
        Field clientField = store.getClass().getDeclaredField("client");
        clientField.setAccessible(true);
        // launchBillingFlow answers synchronously by calling the store's onPurchasesUpdated with
        // OK and one Purchase, so the payment goes on as though the player paid.
        clientField.set(store, new BillingClient(null, (BillingClient.PurchasesUpdatedListener) store) {
            @Override
            public void launchBillingFlow(Context context, String sku, String skuType, String payload) {
                // The purchase token is "t-" plus the flow's payload; with a null argument the
                // receipt echoes that payload, otherwise it carries the given string, as with
                // "not-an-order" below.
                String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + payload + "\",\"developerPayload\":\""
                        + (developerPayload == null ? payload : developerPayload) + "\"}";
                ((BillingClient.PurchasesUpdatedListener) store).onPurchasesUpdated(OK, Collections.singletonList(new Purchase(json, "sig")));
            }
        });
    }

    @Test
    public void catalogPaymentUnpaidThenPaidConsumeAndPurchases() throws Exception {
        manager.fetchPaymentItemDetails(new String[]{"gems_100"}, callback());
        List<?> items = (List<?>) await();
        assertEquals(1, items.size());
        assertEquals("$0.99", ((BranelinSDKPaymentItemDetails) items.get(0)).getFormattedPrice());

        // With the real billing client still in place, the payment ends in onPaymentCancel for the
        // order GO1 that the server issued, and no receipt reaches validation.
        manager.startPayment(gems("cp-1"), paymentCallback);
        assertEquals("cancelled GO1", await());
        JSONObject sent = new JSONObject(server.last("/pay/getPaymentMethods").body);
        assertEquals("cp-1", sent.getString("cp_order_id"));
        assertEquals(1, sent.getJSONObject("item").getInt("type"));
        assertEquals("GO1", new JSONObject(server.last("/pay/getPaymentParams").body).getString("payment_method_payload"));
        assertNull(server.last("/pay/validateGooglePlayReceipt"));

        final AtomicReference<List<BranelinSDKPurchasedItem>> updated = new AtomicReference<>();
        // Registered before the paid payment so that the unconsumed-item update produced by that
        // payment is captured.
        manager.setUnconsumedItemUpdatedListener("c1", updated::set);
        billingPays(null);
        manager.startPayment(gems("cp-2"), paymentCallback);
        assertEquals("paid GO2", await());
        // updated is filled outside out, so it is polled on real time alone, up to 500 × 10 ms = 5
        // s, without pumping the looper.
        for (int i = 0; i < 500 && updated.get() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("GO2", updated.get().get(0).getGameOrderID());
        assertFalse(updated.get().get(0).isConsumed());

        // consumePurchase returns nothing: the test waits up to 5 s for /pay/consume to reach the
        // server, then gives the answer 200 ms more before the purchase lists are read.
        manager.consumePurchase("GO2");
        for (int i = 0; i < 500 && server.last("/pay/consume") == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        manager.fetchUnconsumedPurchasedItems("c1", callback());
        assertEquals(0, ((List<?>) await()).size());
        manager.fetchAllPurchasedItems("c1", callback());
        assertTrue(((BranelinSDKPurchasedItem) ((List<?>) await()).get(0)).isConsumed());
        manager.fetchAllPurchasedSubscriptionItems("c1", callback());
        assertEquals(0, ((List<?>) await()).size());
        manager.restoreSubscription(new RestoreSubscriptionListener() {
            public void onRestoreSuccess(List<BranelinSDKSubscriptionItem> list) { out.set(list); }
            public void onRestoreFailure(BranelinSDKError error) { out.set(error); }
        });
        assertEquals(0, ((List<?>) await()).size());

        // After destroy the manager refuses payments with client code 10009; tearDown calls
        // destroy once more.
        manager.destroy();
        manager.startPayment(gems("cp-3"), paymentCallback);
        assertEquals(10009, ((BranelinSDKError) await()).getClientCode());
    }

    @Test
    public void receiptUnknownToTheServerIsResentTwiceOn1022ThenFails() throws Exception {
        // The receipt's developer payload names no order, so validation is sent once and resent
        // twice, three requests in all, before failing with 10014.
        billingPays("not-an-order");
        manager.startPayment(gems("cp-1"), paymentCallback);
        assertEquals(10014, ((BranelinSDKError) await()).getClientCode());
        int sent = 0;
        for (LocalServer.Request r : server.requests) {
            sent += r.path.equals("/pay/validateGooglePlayReceipt") ? 1 : 0;
        }
        assertEquals(3, sent);
    }

    @Test
    public void purchasedItemsWithAForgedSignAreRefused() throws Exception {
        // The real handler builds its reply first and an extra consumable item is appended
        // afterwards, so the manager gets a list the server did not produce and answers with
        // 10012.
        LocalServer.Handler real = server.handlers.get("/pay/getPurchasedItems");
        server.handlers.put("/pay/getPurchasedItems", r -> ((JSONObject) real.handle(r)).put("consumable_items", new org.json.JSONArray()
                .put(new JSONObject().put("game_order_id", "GO9").put("item_id", "gems_100"))));
        manager.fetchAllPurchasedItems("c1", callback());
        assertEquals(10012, ((BranelinSDKError) await()).getClientCode());
    }
}
