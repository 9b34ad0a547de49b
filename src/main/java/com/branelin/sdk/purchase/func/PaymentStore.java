/*
 * Picks a payment store from the distributor string and runs that store's own pay flow, using the
 * params the pay server sent. A store success becomes onPaid only after the store's receipt
 * validator reports onSuccess. Cancels go straight to onCancel, and store failures go to onError
 * as errors built by storeError, with the store's own code as domain code. GooglePlay keeps the
 * params and callback in fields between pay and onPurchasesUpdated, so pay must come first. Oppo
 * and Vivo capture them in their SDK callbacks instead.
 */
package com.branelin.sdk.purchase.func;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.GooglePayReceiptValidator;
import com.branelin.sdk.commond.task.OppoPayReceiptValidator;
import com.branelin.sdk.commond.task.VivoPayReceiptValidator;
import com.branelin.sdk.purchase.BranelinSDKPaymentInfo;
import com.branelin.sdk.purchase.BranelinSDKPaymentParams;
import com.branelin.sdk.purchase.oppo.OppoPaymentParams;
import com.branelin.sdk.purchase.vivo.VivoPaymentParams;
import com.branelin.sdk.purchase.vivo.VivoPurchaseState;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The store that takes the money, chosen by distributor: the Oppo or Vivo SDK, else Google Play.
 * A store pays with the params the pay server gave, then has the receipt validated by the server.
 */
public abstract class PaymentStore {

    /**
     * Each store calls it from its SDK's or validator's callback, never from inside pay itself.
     */
    public interface StoreCallback {
        /** Paid, and the pay server accepted the receipt. */
        void onPaid(boolean subscription);

        /** Not paid. */
        void onCancel();

        /**
         * Gets either a store failure wrapped by storeError or the error the receipt validator
         * reported.
         */
        void onError(BranelinSDKError error);
    }

    /** The payment method type of this store, also the tag of its params. */
    abstract String getMethodType();

    /**
     * Oppo and Vivo cast params to their own params subclass, so the params passed must be the
     * subclass that matches the store, else a ClassCastException is thrown.
     */
    abstract void pay(Context context, BranelinSDKPaymentInfo info, BranelinSDKPaymentParams params, StoreCallback callback);

    /** Receipts of the subscriptions the store holds. */
    List<String> getSubscriptionReceipts() {
        // Default for stores with no subscriptions: a fresh empty list each call. Only GooglePlay
        // overrides it.
        return new ArrayList<>();
    }

    /**
     * Matching is exact and case-sensitive: "OPPO" and "VIVO" pick those stores, and anything
     * else, including null or "oppo", falls back to GooglePlay. Calling equals on the literal
     * keeps a null distributor from throwing.
     */
    static PaymentStore forDistributor(Context context, String distributor) {
        if ("OPPO".equals(distributor)) {
            return new Oppo();
        } else if ("VIVO".equals(distributor)) {
            return new Vivo();
        }
        return new GooglePlay(context);
    }

    /**
     * All store failures share one error code and domain string, and only the message and domain
     * code vary. For example, Vivo result code 3 gives message vivoPayError with domain code 3.
     */
    static BranelinSDKError storeError(String message, int code) {
        return BranelinSDKError.newBuilder(10034).setMessage(message).setDomainCode(code)
                .setDomain("SDKErrorDomainSDKClient").build();
    }

    /**
     * Handles one flow at a time: a second pay before the first result overwrites params and
     * callback, so the first caller then hears nothing.
     */
    static class GooglePlay extends PaymentStore implements BillingClient.PurchasesUpdatedListener {
        private final BillingClient client;
        private BranelinSDKPaymentParams params;
        private StoreCallback callback;

        GooglePlay(Context context) {
            // Registers this object as the purchases listener, so results of launchBillingFlow
            // arrive in onPurchasesUpdated.
            client = new BillingClient(context, this);
        }

        @Override
        String getMethodType() {
            return "GOOGLE_PLAY_STORE";
        }

        @Override
        void pay(Context context, BranelinSDKPaymentInfo info, BranelinSDKPaymentParams params, StoreCallback callback) {
            // Kept for onPurchasesUpdated, which reads its type to tell subscriptions from
            // one-time products.
            this.params = params;
            this.callback = callback;
            client.launchBillingFlow(context, params.getSku(), params.getType(), params.getDeveloperPayload());
        }

        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            // Taking and clearing the callback first makes any later update, or one with no pay
            // pending, return without reporting.
            final StoreCallback cb = callback;
            callback = null;
            if (cb == null) {
                return;
            }
            // A user cancel is checked before the OK test, so it reaches onCancel rather than
            // onError.
            if (responseCode == BillingClient.USER_CANCELED) {
                cb.onCancel();
                return;
            }
            // Any other non-OK code, or OK with a null or empty list, is an error carrying the
            // billing response code.
            if (responseCode != BillingClient.OK || purchases == null || purchases.isEmpty()) {
                cb.onError(storeError("googlePlayBillingError", responseCode));
                return;
            }
            // Only the first purchase in the list is validated and consumed.
            final Purchase purchase = purchases.get(0);
            // Type "subs" marks a subscription; any other type, such as "inapp", is treated as a
            // one-time product.
            final boolean subscription = "subs".equals(params.getType());
            new GooglePayReceiptValidator().validate(new GooglePayReceiptValidator.GooglePayValidateCallback() {
                @Override
                public void onError(BranelinSDKError error) {
                    cb.onError(error);
                }

                @Override
                public void onSuccess() {
                    if (!subscription) {
                        // One-time products are consumed only after the server accepted the
                        // receipt, so a failed validation leaves the purchase unconsumed. onPaid
                        // follows right after consumeAsync is started, without waiting for it.
                        client.consumeAsync(purchase.getPurchaseToken());
                    }
                    cb.onPaid(subscription);
                }
            }, purchase.getOriginalJson(), purchase.getSignature());
        }

        @Override
        List<String> getSubscriptionReceipts() {
            List<String> receipts = new ArrayList<>();
            // Asks the billing client again on each call and returns each held subscription's
            // original JSON.
            for (Purchase purchase : client.queryPurchases("subs")) {
                receipts.add(purchase.getOriginalJson());
            }
            return receipts;
        }
    }

    /**
     * Oppo payments are reported as one-time: onPaid always gets false.
     */
    static class Oppo extends PaymentStore {
        @Override
        String getMethodType() {
            return "OPPO";
        }

        @Override
        void pay(Context context, BranelinSDKPaymentInfo info, final BranelinSDKPaymentParams params, final StoreCallback callback) {
            OppoPaymentParams oppoParams = (OppoPaymentParams) params;
            // Fills the PayInfo with the SDK order id from info, the payment id and the amount
            // from the server params.
            PayInfo payInfo = new PayInfo(info.getSdkOrderID(), params.getPaymentId(), oppoParams.getAmount());
            payInfo.setProductName(oppoParams.getProductName());
            payInfo.setCallbackUrl(oppoParams.getCallbackUrl());
            GameCenterSDK.getInstance().doPay(context, payInfo, new ApiCallback() {
                @Override
                public void onSuccess(String transactionId) {
                    // Sends the payment id and the Oppo transaction id to the validator; onPaid
                    // waits for its onSuccess.
                    new OppoPayReceiptValidator().validate(new OppoPayReceiptValidator.OppoValidateCallback() {
                        @Override
                        public void onError(BranelinSDKError error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess() {
                            callback.onPaid(false);
                        }
                    }, params.getPaymentId(), transactionId);
                }

                @Override
                public void onFailure(String msg, int code) {
                    // Code 1004 is the one treated as a cancel. Every other code becomes an error
                    // with the Oppo message appended, so msg "x" gives "oppoPayError:x".
                    if (code == 1004) {
                        callback.onCancel();
                    } else {
                        callback.onError(storeError("oppoPayError:" + msg, code));
                    }
                }
            });
        }
    }

    static class Vivo extends PaymentStore {
        @Override
        String getMethodType() {
            return "VIVO";
        }

        @Override
        void pay(Context context, BranelinSDKPaymentInfo info, final BranelinSDKPaymentParams params, final StoreCallback callback) {
            VivoPaymentParams vivoParams = (VivoPaymentParams) params;
            // The open id is read from the shared static field at pay time and may still be null.
            VivoPayInfo payInfo = new VivoPayInfo(vivoParams.getCpOrderNumber(), vivoParams.getOrderAmount(), vivoParams.getProductName(),
                    vivoParams.getVivoSignature(), vivoParams.getNotifyUrl(), VivoPurchaseState.openId);
            VivoUnionSDK.payV2(context, payInfo, new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int code, String orderNumber) {
                    // Code 0 goes to validation with Vivo's order number, and -1 is a cancel. Any
                    // other code becomes a vivoPayError carrying that code.
                    if (code == 0) {
                        new VivoPayReceiptValidator().validate(new VivoPayReceiptValidator.VivoValidateCallback() {
                            @Override
                            public void onError(BranelinSDKError error) {
                                callback.onError(error);
                            }

                            @Override
                            public void onSuccess() {
                                callback.onPaid(false);
                            }
                        }, params.getPaymentId(), orderNumber);
                    } else if (code == -1) {
                        callback.onCancel();
                    } else {
                        callback.onError(storeError("vivoPayError", code));
                    }
                }
            });
        }
    }
}
