/*
 * Looks up the details of one subscription from its receipt. querySubscription builds a small JSON
 * body with buildReceiptBody and posts it through HttpClient to SubscriptionQueryApi on the pay
 * API host. It turns the reply's data.subscription object into a BranelinSDKSubscriptionItem.
 * Body-building errors are reported as code 10029 in the client domain with the
 * purchaseGetPaymentMethodsNetworkError message. Reply errors use 10012, 10013 or 10014 in the
 * server domain. No fields are kept, so each call stands alone.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItem;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import net.obnelia.HostManager;

import app.api.SubscriptionQueryApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 查询订阅详细信息
 */
public class SubscriptionTask {


    /**
     * Gets either the parsed subscription item or an error; with a null callback nothing is
     * reported.
     */
    public interface SubscriptionCallback {

        void onSuccess(BranelinSDKSubscriptionItem item);

        void onError(BranelinSDKError error);
    }

    public SubscriptionTask() {
    }

    /**
     * Asynchronous: it returns once the request is handed to HttpClient. subscription is the raw
     * receipt string, placed into the body unchanged.
     */
    public void querySubscription(SubscriptionCallback callback, String subscription) {
        String requestBody = null;
        // Body building and its error reports happen only with a callback, since every failure
        // goes through it and then returns.
        if (callback != null) {
            try {
                requestBody = buildReceiptBody(subscription);
                // An empty body gives code 10029 and no request is sent.
                if (TextUtils.isEmpty(requestBody)) {
                    callback.onError(
                            BranelinSDKError.newBuilder(10029)
                                    .setMessage("purchaseGetPaymentMethodsNetworkError")
                                    .setException(new Exception("requestBody is null"))
                                    .setDomain("SDKErrorDomainSDKClient").build()
                    );
                    return;
                }
            } catch (Exception e) {
                callback.onError(
                        BranelinSDKError.newBuilder(10029)
                                .setMessage("purchaseGetPaymentMethodsNetworkError")
                                .setException(e)
                                .setDomain("SDKErrorDomainSDKClient").build()
                );
                return;
            }
        }
        final String body = requestBody;
        // The final 3 and the getRetryDelay value go to HttpClient along with the call.
        HttpClient.getInstance().execute(
                HostManager.getPayApi()
                        .create(SubscriptionQueryApi.class)
                        .querySubscriptionByReceipt(HeaderManager.getInstance().getHeadersMap(), body),
                new HttpClient.HttpCallback<LoginResponse>() {
                    @Override
                    public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            // isSuccessful tests the HTTP status; isSuccess tests the result code
                            // inside the body.
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                if (callback != null) {
                                    try {
                                        // data must be a JSON object holding a subscription
                                        // object; if that key is missing or not an object,
                                        // getJSONObject throws and ParseJsonError is reported.
                                        JSONObject jsonObject = new JSONObject(response.body().getData()).getJSONObject("subscription");
                                        BranelinSDKSubscriptionItem item = new BranelinSDKSubscriptionItem(jsonObject);
                                        callback.onSuccess(item);
                                    } catch (Exception e) {
                                        callback.onError(BranelinSDKError.newBuilder(10014)
                                                .setMessage("querySubscriptionByReceiptParseJsonError")
                                                .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            } else {
                                // HTTP succeeded but the result failed, so the error is 10014 with
                                // the NetworkError message.
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("querySubscriptionByReceiptNetworkError")
                                            .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }
                        } else {
                            // An unsuccessful HTTP status gives 10013 carrying the status code.
                            if (callback != null) {
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("querySubscriptionByReceiptNetworkError")
                                        .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }

                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
                        // Transport failure: the throwable is printed and wrapped as 10012, with
                        // no HTTP code.
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("querySubscriptionByReceiptNetworkError")
                                    .setException(throwable)
                                    .setDomain("SDKErrorDomainSDKServer").build());
                        }
                    }

                    @Override
                    public void onRetry(ApiCall<LoginResponse> call, Throwable throwable, int attempt) {
                    }

                    @Override
                    public long getRetryDelay(int attempt) {
                        // 5000 ms for every attempt number.
                        return 5 * 1000;
                    }
                }, 3);
    }

    private String buildReceiptBody(String rawSubscription) throws JSONException {
        // Body shape: {"receipt":subscription, "timestamp":seconds, "payment_method":constant}. A
        // null receipt leaves the receipt key out, because org.json's put removes null values.
        JSONObject root = new JSONObject();
        root.put("receipt", rawSubscription);
        root.put("timestamp", System.currentTimeMillis() / 1000); // now
        // The payment method is a fixed constant that callers cannot change.
        root.put("payment_method", "GOOGLE_PLAY_BILLING");
        // Runs last so it sees all three fields; its return value is not used.
        WebUtil.encryptSHA256(root);
        return root.toString();
    }
}
