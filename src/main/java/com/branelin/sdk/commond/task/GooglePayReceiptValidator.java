/*
 * Sends a purchase's data and signature to the pay server for checking and reports the outcome
 * through a GooglePayValidateCallback. validate stores the callback, then sendValidation builds a
 * timestamped JSON body and hands the request to HttpClient with an anonymous HttpCallback. A
 * success result calls onSuccess, and transport, HTTP and result failures call onError with 10012,
 * 10013 or 10014. A 1022 result instead schedules sendValidation again on the main looper after
 * 2000 ms, at most twice per instance.
 */
package com.branelin.sdk.commond.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;
import app.network2.ResultCode;

import app.api.GooglePayValidateService;

import net.obnelia.HostManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 描    述：验证Google签名 （不进行处理）简单处理验证不通过 只上报返回码和服务器相应码
 */
public class GooglePayReceiptValidator {
    /**
     * 验证回调
     */
    public interface GooglePayValidateCallback {
        /**
         * 数据不全 或 网络请求错误
         */
        void onError(BranelinSDKError branelinSDKError);

        /**
         * 验证成功
         */
        void onSuccess();
    }

    /**
     * 回调
     */
    private GooglePayValidateCallback callback;
    /**
     * Counts the 1022 resends already scheduled on this object; validate does not set it back to
     * zero, so the limit of two spans every validate call on the same instance.
     */
    private int retryCount;

    /**
     * 验证
     *
     * @param purchase_data  商品返回信息
     * @param data_signature data_signature
     */
    public void validate(GooglePayValidateCallback callback, final String purchase_data, final String data_signature) {
        // Must be set before building the body, because buildRequestBody does nothing when
        // callback is null and the asynchronous handlers read this field.
        this.callback = callback;
        sendValidation(purchase_data, data_signature);
    }

    /**
     * 验证
     */
    private void sendValidation(final String purchase_data, final String data_signature) {
        // Rebuilt on every send, including 1022 resends, so each attempt carries a fresh timestamp
        // while the data and signature stay the same.
        final String requestBody = buildRequestBody(purchase_data, data_signature);
        LogUtil.i("requestBody:" + requestBody);

        // A null or empty body means no callback was set or building failed; in the latter case
        // 10033 was already reported, so nothing more is sent or reported.
        if (StringUtil.isBlank(requestBody)) {
            return;
        }

        // Debug only: logs each header the request below carries, casting every key and value of
        // the raw map to String.
        Map headersMap = HeaderManager.getInstance().getHeadersMap();
        for (Object object : headersMap.keySet()) {
            String key = (String) object;
            String value = (String) headersMap.get(key);
            LogUtil.d("key-" + key + ":" + value);
        }
        // onRetry and getRetryDelay are HttpClient's hooks for its own attempts, separate from the
        // 1022 resend handled in onResponse.
        HttpClient.getInstance().execute(HostManager.getPayApi().create(GooglePayValidateService.class).validateGooglePlayReceipt(HeaderManager.getInstance().getHeadersMap(), requestBody), new HttpClient.HttpCallback<LoginResponse>() {
            @Override
            public void onRetry(ApiCall<LoginResponse> apiCall, Throwable t, int currentRetry) {
                LogUtil.e("验证票据网络问题-gg");
                t.printStackTrace();
            }

            @Override
            public long getRetryDelay(int currentRetry) {
                LogUtil.i("startAccessServer--onRetryDelay");
                return 2 * 1000;//请求间隔 的 单位毫秒
            }

            @Override
            public void onResponse(ApiCall<LoginResponse> apiCall, ApiResponse<LoginResponse> response) {
                LogUtil.i("startAccessServer--onResponse");
                // A successful HTTP response with a success result calls onSuccess; with any other
                // result it calls onError with 10014 unless the code is 1022. A non-successful
                // HTTP response calls onError with 10013.
                if (response.isSuccessful()) {
                    LogUtil.i("startAccessServer--response-success");
                    if (HttpClient.isSuccess(response.body().getResult())) {
                        //成功的code
                        LogUtil.i("startAccessServer--response-isSucceedState:" + response.body().getResult());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        //返回码错误 也可能1022
                        if (!isRetryCode(response.body().getResult())) {
                            LogUtil.i("startAccessServer--response-not SucceedState:" + response.body().getResult());
                            if (callback != null) {
                                // Carries the HTTP status as domain code and the body's text as
                                // raw response, so the caller sees both.
                                callback.onError(BranelinSDKError.newBuilder(10014)
                                        .setMessage("validateGooglePayReceiptNetworkError")
                                        .setDomainCode(response.code())
                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer")
                                        .build());
                            }
                        } else {
                            // Worked count: retryCount starts at 0; the first 1022 raises it to 1
                            // and resends, the second raises it to 2 and resends, and a third
                            // finds 2 and reports 10014, so at most three requests reach the
                            // server.
                            LogUtil.i("startAccessServer--response-notSucceedState");
                            LogUtil.e("SDK验证票据返回1022，重试");
                            // 1022返回
                                /*
                                重试
                                retry的次数
                             */
                            if (retryCount >= 2) {
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("validateGooglePayReceiptNetworkError")
                                            .setDomainCode(response.code())
                                            .setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer")
                                            .build());
                                }
                            } else {
                                retryCount = retryCount + 1;
                                // Posting to the main looper lets the resend wait 2000 ms without
                                // blocking the thread that delivered this response; the captured
                                // parameters are resent unchanged.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendValidation(purchase_data, data_signature);
                                    }
                                }, 2000);
                            }
                        }
                    }
                } else {
                    LogUtil.i("startAccessServer--response-fail");
                    if (callback != null) {
                        callback.onError(BranelinSDKError.newBuilder(10013)
                                .setMessage("validateGooglePayReceiptNetworkError")
                                .setDomainCode(response.code())
                                .setRawResponse(response.body() == null ? "" : response.body().toString())
                                .setDomain("SDKErrorDomainSDKServer")
                                .build());
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<LoginResponse> apiCall, Throwable throwable) {
                LogUtil.i("startAccessServer--onFailure");
                throwable.printStackTrace();
                if (callback != null) {
                    // No reply exists here, so only the throwable is reported, with no domain code
                    // or raw response.
                    callback.onError(BranelinSDKError.newBuilder(10012)
                            .setMessage("validateGooglePayReceiptNetworkError")
                            .setException(throwable)
                            .setDomain("SDKErrorDomainSDKServer")
                            .build());
                }
            }
        }, 3);
    }

    /**
     * True only for a non-null result whose code is 1022; null and every other code lead the
     * caller to the 10014 path.
     */
    private boolean isRetryCode(ResultCode resultCode) {
        if (resultCode == null) {
            return false;
        }
        if (resultCode.getCode() == 1022) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 真正的请求参数
     */
    private String buildRequestBody(String purchase_data, String data_signature) {
        String requestBody = null;
        // Without a callback no failure could be reported, so null is returned and sendValidation
        // stops before any request.
        if (callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("purchase_data", purchase_data);
                obj.put("data_signature", data_signature);
                // Seconds, not milliseconds: 5999 ms becomes 5.
                obj.put("timestamp", System.currentTimeMillis() / 1000);
                // Its return value is not used; the body is whatever obj holds after this call.
                WebUtil.encryptSHA256(obj);
                requestBody = obj.toString();
                // Reports 10033 in the client domain; after an exception the method returns null,
                // since requestBody is assigned only once every put and the SHA-256 call succeed.
                if (TextUtils.isEmpty(requestBody)) {
                    callback.onError(BranelinSDKError.newBuilder(10033)
                            .setMessage("validateGooglePayReceiptNetworkError")
                            .setException(new Exception("requestBody is null"))
                            .setDomain("SDKErrorDomainSDKClient")
                            .build());
                }
            } catch (Exception e) {
                callback.onError(BranelinSDKError.newBuilder(10033)
                        .setMessage("validateGooglePayReceiptNetworkError")
                        .setException(e)
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
            }
        }
        return requestBody;
    }
}
