/*
 * Sends a payment id and a WeChat transaction id to the pay server and reports the outcome through
 * a WeChatValidateCallback. validate stores the callback and calls sendValidation, which builds a
 * timestamped JSON body and passes the request to HttpClient with an anonymous HttpCallback. A
 * success result calls onSuccess; transport failures, unsuccessful HTTP responses and other
 * results call onError with 10012, 10013 or 10014. A 1022 result resends after 15000 ms on the
 * main looper, at most twice per instance, counted in retryCount, which validate does not reset.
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

import app.api.PayReceiptValidateService;

import net.obnelia.HostManager;

import org.json.JSONObject;

/**
 * <p>
 * 描    述：验证微信签名 （不进行处理）简单处理验证不通过 只上报返回码和服务器相应码
 */
public class WeChatPayReceiptValidator {
    /**
     * 验证回调
     */
    public interface WeChatValidateCallback {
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
    private WeChatValidateCallback callback;

    /**
     * 验证
     */
    public void validate(WeChatValidateCallback callback, final String paymentId, final String transactionId) {
        // Set before sending, because buildRequestBody does nothing without a callback and the
        // response handlers use this field.
        this.callback = callback;
        sendValidation(paymentId, transactionId);
    }

    /**
     * 验证
     */
    private void sendValidation(final String paymentId, final String transactionId) {
        // Built anew for each attempt, so a resend has a fresh timestamp and the same two ids.
        final String requestBody = buildRequestBody(paymentId, transactionId);
        // Blank means no callback or a build failure already reported as 10045, so the method
        // stops silently.
        if (StringUtil.isBlank(requestBody)) {
            return;
        }

        // onRetry and getRetryDelay belong to HttpClient's own attempts; the 1022 resend below is
        // separate.
        HttpClient.getInstance().execute(HostManager.getPayApi().create(PayReceiptValidateService.class).validateWechatPayResult(HeaderManager.getInstance().getHeadersMap(), requestBody), new HttpClient.HttpCallback<LoginResponse>() {
            @Override
            public void onRetry(ApiCall<LoginResponse> apiCall, Throwable t, int currentRetry) {
                LogUtil.e("验证票据网络问题");
            }

            @Override
            public long getRetryDelay(int currentRetry) {
                // Fifteen seconds between HttpClient's attempts, the same as the 1022 resend
                // delay.
                return 15 * 1000;//请求间隔 的 单位毫秒
            }

            @Override
            public void onResponse(ApiCall<LoginResponse> apiCall, ApiResponse<LoginResponse> response) {
                // A non-successful HTTP status is reported as 10013 without looking at the result
                // code.
                if (response.isSuccessful()) {
                    if (HttpClient.isSuccess(response.body().getResult())) {
                        //成功的code
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        //返回码错误 也可能1022
                        if (!isRetryCode(response.body().getResult())) {
                            if (callback != null) {
                                // Puts the HTTP status in the domain code and the body's text in
                                // the raw response.
                                callback.onError(BranelinSDKError.newBuilder(10014)
                                        .setMessage("validateWeChatPayReceiptNetworkError")
                                        .setDomainCode(response.code())
                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer")
                                        .build());
                            }
                        } else {
                            // Worked count: from 0, the first 1022 sets retryCount to 1 and
                            // resends, the second sets it to 2 and resends, and a third reports
                            // 10014, so at most three requests go out.
                            LogUtil.e("SDK验证票据返回1022，重试");
                            // 1022返回
                                /*
                                重试
                                retry的次数
                             */
                            if (retryCount >= 2) {
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("validateWeChatPayReceiptNetworkError")
                                            .setDomainCode(response.code())
                                            .setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer")
                                            .build());
                                }
                            } else {
                                retryCount = retryCount + 1;
                                // Delays the resend by 15000 ms on the main looper without
                                // blocking; the captured ids are resent unchanged.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendValidation(paymentId, transactionId);
                                    }
                                }, 15000);
                            }
                        }
                    }
                } else {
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
                throwable.printStackTrace();
                if (callback != null) {
                    // With no reply to read, the 10012 error carries only the throwable.
                    callback.onError(BranelinSDKError.newBuilder(10012)
                            .setMessage("validateWeChatPayReceiptNetworkError")
                            .setException(throwable)
                            .setDomain("SDKErrorDomainSDKServer")
                            .build());
                }

            }
        }, 2);
    }

    /**
     * 真正的请求参数
     */
    private String buildRequestBody(String paymentId, String transactionId) {
        String requestBody = null;
        // With no callback there is nowhere to report failure, so null is returned and no request
        // is made.
        if (callback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("transaction_id", transactionId);
                obj.put("payment_id", paymentId);
                // Whole seconds: 5999 ms becomes 5.
                obj.put("timestamp", System.currentTimeMillis() / 1000);
                // The return value is unused; the body is obj as this call leaves it.
                WebUtil.encryptSHA256(obj);
                requestBody = obj.toString();
                // Reports 10045 in the client domain; after an exception null is returned, since
                // requestBody is assigned only after every put and the SHA-256 call succeed.
                if (TextUtils.isEmpty(requestBody)) {
                    callback.onError(BranelinSDKError.newBuilder(10045)
                            .setMessage("validateWeChatPayReceiptNetworkError")
                            .setException(new Exception("requestBody is null"))
                            .setDomain("SDKErrorDomainSDKClient")
                            .build());
                }
            } catch (Exception e) {
                callback.onError(BranelinSDKError.newBuilder(10045)
                        .setMessage("validateWeChatPayReceiptNetworkError")
                        .setException(e)
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
            }
        }

        return requestBody;
    }

    /*
    retry的次数
   */
    private int retryCount;


    /**
     * Only a non-null result with code 1022 causes a resend; null and other codes lead to 10014.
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
}
