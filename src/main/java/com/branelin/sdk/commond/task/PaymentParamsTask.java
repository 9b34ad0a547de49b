/*
 * Fetches store-specific payment parameters for a game order. fetchPaymentParams builds a JSON
 * body with buildPaymentParamsBody and posts it through HttpClient to PaymentParamsApi on the pay
 * API host. It parses the reply's data into a BranelinSDKPaymentParams or one of its subclasses.
 * The only state is storeName, fixed at construction, which picks the subclass for every reply
 * this instance handles. Codes are 10030 for body building, 10012 for a transport failure, 10013
 * for an unsuccessful HTTP status, and 10014 for a failed result or a parse error.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKPaymentParams;
import com.branelin.sdk.purchase.oppo.OppoPaymentParams;
import com.branelin.sdk.purchase.vivo.VivoPaymentParams;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import net.obnelia.HostManager;

import app.api.PaymentParamsApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 支付参数获取
 */
public class PaymentParamsTask {
    /**
     * Gets either the parsed parameters or an error; nothing is delivered when no callback is
     * passed.
     */
    public interface PaymentParamsCallback {
        void onSuccess(BranelinSDKPaymentParams params);

        void onError(BranelinSDKError error);
    }


    /**
     * Matched exactly against the two store tags in the switch; the empty default and any other
     * tag select the base BranelinSDKPaymentParams.
     */
    private String storeName = "";

    /**
     * A null tag makes the later switch throw NullPointerException inside the try, which is then
     * reported as ParseJsonError.
     */
    public PaymentParamsTask(String tag) {
        this.storeName = tag;
    }

    public PaymentParamsTask() {

    }

    /**
     * 发起网络请求获取支付参数
     *
     * @param callback              回调
     * @param gameOrderId           游戏订单号
     */
    public void fetchPaymentParams(final PaymentParamsCallback callback, final String gameOrderId,
                                   final String paymentMethodEndpoint, final String priceAmountMicros, final String priceCurrencyCode, final String priceTag) {

        // Body building and its errors happen only with a callback, since every failure is
        // reported through it and ends the method.
        String requestBody = null;
        if (callback != null) {
            try {
                requestBody = buildPaymentParamsBody(gameOrderId, paymentMethodEndpoint, priceAmountMicros, priceCurrencyCode, priceTag);
                // An empty body gives code 10030 and returns before any request goes out.
                if (TextUtils.isEmpty(requestBody)) {
                    callback.onError(BranelinSDKError.newBuilder(10030)
                            .setMessage("purchaseGetPaymentParamsNetworkError")
                            .setException(new Exception("requestBody is null"))
                            .setDomain("SDKErrorDomainSDKClient").build());
                    return;
                }
            } catch (Exception e) {
                // Any exception from building, such as a JSONException, is carried inside code
                // 10030.
                callback.onError(BranelinSDKError.newBuilder(10030)
                        .setMessage("purchaseGetPaymentParamsNetworkError")
                        .setException(e)
                        .setDomain("SDKErrorDomainSDKClient").build());
                return;
            }
        }


        final String body = requestBody;
        // The final 3 and the getRetryDelay value below are handed to HttpClient along with the
        // call.
        HttpClient.getInstance().execute(
                HostManager.getPayApi().create(PaymentParamsApi.class)
                        .getPaymentParams(HeaderManager.getInstance().getHeadersMap(), body),
                new HttpClient.HttpCallback<LoginResponse>() {
                    @Override
                    public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        // isSuccessful checks the HTTP status; HttpClient.isSuccess checks the
                        // result code inside the reply body.
                        if (response.isSuccessful()) {
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                if (callback != null) {
                                    try {
                                        String data = response.body().getData();
                                        // data must be a JSON object string; anything else throws
                                        // into the ParseJsonError branch.
                                        JSONObject jsonObject = new JSONObject(data);
                                        BranelinSDKPaymentParams paymentParams = null;
                                        // The match is case-sensitive, so a tag in a different
                                        // case falls to the default base class.
                                        switch (storeName) {
                                            case "OPPO":
                                                paymentParams = new OppoPaymentParams(jsonObject);
                                                break;
                                            case "VIVO":
                                                paymentParams = new VivoPaymentParams(jsonObject);
                                                break;
                                            default:
                                                paymentParams = new BranelinSDKPaymentParams(jsonObject);
                                                break;
                                        }
                                        // A params constructor that throws also lands in the
                                        // catch, so onSuccess is reached only with a fully built
                                        // object.
                                        callback.onSuccess(paymentParams);
                                    } catch (Exception e) {
                                        callback.onError(BranelinSDKError.newBuilder(10014)
                                                .setMessage("purchaseGetPaymentParamsParseJsonError")
                                                .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            } else {
                                // HTTP succeeded but the result code failed, so the error is 10014
                                // with the NetworkError message.
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("purchaseGetPaymentParamsNetworkError")
                                            .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }
                        } else {
                            // Code 10013 carries the HTTP status code as its domain code.
                            if (callback != null) {
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("purchaseGetPaymentParamsNetworkError")
                                        .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }

                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
                        // Transport failure: the throwable is printed and wrapped as 10012, with
                        // no HTTP code attached.
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("purchaseGetPaymentParamsNetworkError")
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

    /**
     * 组装支付参数请求体
     */
    private String buildPaymentParamsBody(String gameOrderId, String paymentMethodEndpoint, String priceAmountMicros, String priceCurrencyCode, String priceTag) throws JSONException {
        // Body shape: {"game_order_id":..., "payment_method_payload":paymentMethodEndpoint,
        // "store_info":{"price":priceAmountMicros, "currency":..., "region":priceTag},
        // "timestamp":...}. The price is sent as the string passed in, not converted to a number.
        JSONObject object = new JSONObject();
        object.put("game_order_id", gameOrderId);
        object.put("payment_method_payload", paymentMethodEndpoint);

        JSONObject storeInfoObject = new JSONObject();
        storeInfoObject.put("price", priceAmountMicros);
        storeInfoObject.put("currency", priceCurrencyCode);
        storeInfoObject.put("region", priceTag);

        object.put("store_info", storeInfoObject);
        // Seconds since the epoch, with the milliseconds dropped by integer division.
        object.put("timestamp", System.currentTimeMillis() / 1000);

        // Called last so it sees the complete object, timestamp included; its return value is not
        // used.
        WebUtil.encryptSHA256(object);
        return object.toString();
    }
}
