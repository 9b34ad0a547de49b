/*
 * Fetches the payment methods available for one game order. fetchPaymentMethods builds a JSON body
 * with buildPaymentMethodsBody and sends it through HttpClient to the pay API host with the shared
 * header map. It then turns the reply into a list of BranelinSDKPaymentMethods plus the server's
 * game_order_id, or into a BranelinSDKError. Errors raised while building the body carry the
 * client domain and code 10029. Errors from the reply carry the server domain, the HTTP code and
 * the raw body: code 10012 for a transport failure, 10013 for an unsuccessful HTTP status, and
 * 10014 for a failed result or unreadable data. The class holds no fields, so calls on one
 * instance do not affect each other.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKPaymentMethods;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import net.obnelia.HostManager;

import app.api.PaymentMethodsApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 支付方式获取
 */
public class PaymentMethodsTask {


    /**
     * Receives the outcome of a fetch; results are delivered only when a non-null callback was
     * passed to fetchPaymentMethods.
     */
    public interface PaymentMethodsCallback {

        /**
         * gameOrderId here is read from the reply's game_order_id field, not copied from the
         * argument given to fetchPaymentMethods.
         */
        void onSuccess(String gameOrderId, List<BranelinSDKPaymentMethods> methods);

        void onError(BranelinSDKError error);

    }

    public PaymentMethodsTask() {

    }

    /**
     * Runs asynchronously: it returns once the request is handed to HttpClient, and the outcome
     * arrives later through callback. price goes into the body only when non-zero, and currency
     * only when not blank; see buildPaymentMethodsBody.
     */
    public void fetchPaymentMethods(PaymentMethodsCallback callback,
                                    String gameOrderId,
                                    String cpOrderId,
                                    String itemId,
                                    long price,
                                    String currency,
                                    int purchaseMode,
                                    String roleName,
                                    String roleId,
                                    String serverId,
                                    String serverName,
                                    String cpExtraData) {


        // The body is built and checked only when a callback exists, because every build failure
        // is reported through it and then ends the method.
        String requestBody = null;
        if (callback != null) {
            try {
                requestBody = buildPaymentMethodsBody(
                        gameOrderId,
                        cpOrderId,
                        itemId,
                        price,
                        currency,
                        purchaseMode,
                        roleName,
                        roleId,
                        serverId,
                        serverName,
                        cpExtraData);

                // An empty body yields error 10029 with a made-up exception, and the return keeps
                // the request from being sent.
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
        // The call object comes from PaymentMethodsApi on the pay API host, with the current
        // header map and the built body; the 3 passed last goes to HttpClient together with the
        // callback.
        HttpClient.getInstance().execute(
                HostManager.getPayApi()
                        .create(PaymentMethodsApi.class)
                        .getPaymentMethods(HeaderManager.getInstance().getHeadersMap(), body),
                new HttpClient.HttpCallback<LoginResponse>() {
                    @Override
                    public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        // Two checks are layered: isSuccessful covers the HTTP status, and
                        // HttpClient.isSuccess covers the result code carried inside the reply
                        // body.
                        if (response.isSuccessful()) {
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                if (callback != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body().getData());
                                        // getJSONArray throws when payment_methods is missing or
                                        // is not an array, which lands in the outer catch as
                                        // ParseJsonError.
                                        JSONArray paymentMethods = jsonObject.getJSONArray("payment_methods");
                                        // An empty array is reported as ItemsIsNullError rather
                                        // than delivered as an empty list.
                                        if (paymentMethods != null && paymentMethods.length() > 0) {
                                            try {
                                                List<BranelinSDKPaymentMethods> list = new ArrayList<>();
                                                // Each element must be a JSON object that
                                                // BranelinSDKPaymentMethods accepts. One bad
                                                // element, such as the second entry in [{...}, "x"],
                                                // throws, and the whole fetch fails with
                                                // ParseItemsError instead of returning the good
                                                // items.
                                                for (int i = 0; i < paymentMethods.length(); i++) {
                                                    JSONObject rawItem = paymentMethods.getJSONObject(i);
                                                    BranelinSDKPaymentMethods paymentMethodsItem = new BranelinSDKPaymentMethods(rawItem);
                                                    list.add(paymentMethodsItem);
                                                }
                                                if (list.size() > 0) {
                                                    // If the reply lacks game_order_id, getString throws
                                                    // after the list is already built, and the inner
                                                    // catch reports ParseItemsError.
                                                    callback.onSuccess(jsonObject.getString("game_order_id"), list);
                                                } else {
                                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                                            .setMessage("purchaseGetPaymentMethodsResultListIsEmptyError")
                                                            .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                            .setDomain("SDKErrorDomainSDKServer").build());
                                                }
                                            } catch (Exception e) {
                                                callback.onError(BranelinSDKError.newBuilder(10014)
                                                        .setMessage("purchaseGetPaymentMethodsParseItemsError")
                                                        .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                        .setDomain("SDKErrorDomainSDKServer").build());
                                            }
                                        } else {
                                            callback.onError(BranelinSDKError.newBuilder(10014)
                                                    .setMessage("purchaseGetPaymentMethodsItemsIsNullError")
                                                    .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                    .setDomain("SDKErrorDomainSDKServer").build());
                                        }


                                    } catch (Exception e) {
                                        // Reached when data is not a JSON object or
                                        // payment_methods cannot be read as an array; the raw
                                        // response is the body's toString, or empty for a null
                                        // body.
                                        callback.onError(BranelinSDKError.newBuilder(10014)
                                                .setMessage("purchaseGetPaymentMethodsParseJsonError")
                                                .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            } else {
                                // HTTP succeeded but the result code did not, so the error is
                                // 10014 with the NetworkError message.
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("purchaseGetPaymentMethodsNetworkError")
                                            .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }


                        } else {
                            // An unsuccessful HTTP status gives code 10013, carrying
                            // response.code() as the domain code.
                            if (callback != null) {
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("purchaseGetPaymentMethodsNetworkError")
                                        .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
                        // Transport failure: the throwable is printed and wrapped in code 10012;
                        // no HTTP code or raw body exists on this path.
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("purchaseGetPaymentMethodsNetworkError")
                                    .setException(throwable)
                                    .setDomain("SDKErrorDomainSDKServer")
                                    .build());
                        }
                    }

                    // Nothing is done between attempts.
                    @Override
                    public void onRetry(ApiCall<LoginResponse> call, Throwable throwable, int attempt) {
                    }

                    @Override
                    public long getRetryDelay(int attempt) {
                        // The delay is 5000 ms for every attempt number.
                        return 5 * 1000;
                    }
                }, 3
        );
    }


    /**
     * 组装支付方式请求体
     */
    public String buildPaymentMethodsBody(String gameOrderId,
                                          String cpOrderId,
                                          String itemId,
                                          long price,
                                          String currency,
                                          int purchaseMode,
                                          String roleName,
                                          String roleId,
                                          String serverId,
                                          String serverName,
                                          String cpExtraData) throws JSONException {

        // With itemId "i1", price 0, a blank currency and purchaseMode 1, the item object holds
        // only {"id":"i1","type":1}. The order ids, character_info, timestamp and cp_extra_data
        // sit at the top level.
        JSONObject root = new JSONObject();
        root.put("game_order_id", gameOrderId);
        root.put("cp_order_id", cpOrderId);


        /**
         * 商品信息
         */
        JSONObject object = new JSONObject();
        object.put("id", itemId);
        // A zero price is treated as absent, so the key is left out rather than sent as 0.
        if (price != 0) {
            object.put("price", price);
        }
        if (!StringUtil.isBlank(currency)) {
            object.put("currency", currency);
        }
        // type always carries purchaseMode, including when it is 0.
        object.put("type", purchaseMode);
        root.put("item", object);

        /**
         * 角色信息
         */
        JSONObject characterInfo = new JSONObject();
        // org.json's put removes a key whose value is null, so null role or server fields are
        // simply absent from the body.
        characterInfo.put("character_name", roleName);
        characterInfo.put("character_id", roleId);
        characterInfo.put("server_id", serverId);
        characterInfo.put("server_name", serverName);
        root.put("character_info", characterInfo);


        // Seconds since the epoch; integer division drops the milliseconds, so 12,345,678 ms
        // becomes 12,345.
        root.put("timestamp", System.currentTimeMillis() / 1000); // now
        root.put("cp_extra_data", cpExtraData);

        // Runs after every field, timestamp included, is in place, so it works on the finished
        // object; its return value is not used.
        WebUtil.encryptSHA256(root);
        return root.toString();
    }

}
