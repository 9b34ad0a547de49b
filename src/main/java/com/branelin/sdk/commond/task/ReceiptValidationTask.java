/*
 * Asks the pay API to validate a receipt identified by a trade number and payment id, and reports
 * success or a BranelinSDKError. validateReceipt stores the callback on the instance before
 * postValidation runs, because buildValidationBody and the reply handler both read that field. A
 * reply with result code 1022 makes the task wait 15 s on the main looper and send a fresh
 * request, counting re-sends in retryCount. Other failures are reported at once. Build errors use
 * code 10046; reply errors use 10012, 10013 or 10014.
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

import net.obnelia.HostManager;

import app.api.AliPayResultApi;

import org.json.JSONObject;

/**
 * @Desc: 验证订单
 */
public class ReceiptValidationTask {

    public interface ValidationCallback {
        void onSuccess();

        void onError(BranelinSDKError error);
    }


    /**
     * Shared by buildValidationBody and every reply, including replies to delayed re-sends, so it
     * must be set before postValidation runs.
     */
    private ValidationCallback callback;
    /**
     * Number of 1022 re-sends made by this instance; it is checked against 2 before each new one.
     */
    private int retryCount;

    public ReceiptValidationTask() {
    }

    public void validateReceipt(final ValidationCallback callback, String pTradeNo, String pPaymentId) {
        this.callback = callback;
        postValidation(pTradeNo, pPaymentId);
    }

    /**
     * Can run more than once per validation: each 1022 reply schedules another call, which
     * rebuilds the body with a new timestamp.
     */
    private void postValidation(final String pTradeNo, final String pPaymentId) {

        String requestBody = buildValidationBody(pTradeNo, pPaymentId);

        // Build errors have already been reported inside buildValidationBody, so a blank body just
        // stops here without sending anything.
        if (StringUtil.isBlank(requestBody)) {
            return;
        }

        // The final 2 and the 15000 ms delay below are handed to HttpClient with the call; they
        // are separate from the 1022 re-sends handled in onResponse.
        HttpClient.getInstance().execute(
                HostManager.getPayApi()
                        .create(AliPayResultApi.class)
                        .validateAliPayResult(HeaderManager.getInstance().getHeadersMap(), requestBody),
                new HttpClient.HttpCallback<LoginResponse>() {

                    @Override
                    public void onRetry(ApiCall<LoginResponse> call, Throwable throwable, int attempt) {
                        // Only logs; the request is not changed between attempts.
                        LogUtil.e("验证票据网络问题");
                    }

                    @Override
                    public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                // Result code 1022 is the one failure that is handled by
                                // re-sending rather than by reporting.
                                if (isRetryResponse(response.body().getResult())) {
                                    LogUtil.e("SDK验证票据返回1022，重试");
                                    // Trace: a first 1022 with retryCount 0 schedules a re-send
                                    // and sets the count to 1, and a second sets it to 2. A third
                                    // finds 2 and reports 10014, so at most three requests go out
                                    // for repeated 1022 replies.
                                    if (retryCount >= 2) {
                                        if (callback != null) {
                                            callback.onError(BranelinSDKError.newBuilder(10014)
                                                    .setMessage("validateAliPayReceiptNetworkError")
                                                    .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                    .setDomain("SDKErrorDomainSDKServer").build());
                                        }
                                    } else {
                                        retryCount++;
                                        // Posting to the main looper delays the re-send by 15 s
                                        // without blocking the thread that delivered this reply.
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                postValidation(pTradeNo, pPaymentId);
                                            }
                                        }, 15 * 1000);
                                    }
                                } else {
                                    // Any other failed result code is reported immediately as
                                    // 10014.
                                    if (callback != null) {
                                        callback.onError(BranelinSDKError.newBuilder(10014)
                                                .setMessage("validateAliPayReceiptNetworkError")
                                                .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            }
                        } else {
                            // An unsuccessful HTTP status gives 10013 with the status code.
                            if (callback != null) {
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("validateAliPayReceiptNetworkError")
                                        .setDomainCode(response.code()).setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
                        throwable.printStackTrace();
                        // Transport failure: the throwable is printed and wrapped as 10012.
                        if (callback != null) {
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("validateAliPayReceiptNetworkError")
                                    .setException(throwable)
                                    .setDomain("SDKErrorDomainSDKServer").build());
                        }
                    }

                    @Override
                    public long getRetryDelay(int attempt) {
                        return 15 * 1000;
                    }
                }, 2);
    }


    /**
     * Returns null when no callback is set, since errors could not be reported without one.
     */
    private String buildValidationBody(String pTradeNo, String pPaymentId) {
        String body = null;
        if (callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("trade_no", pTradeNo);
                object.put("payment_id", pPaymentId);
                // Seconds since the epoch, with the milliseconds dropped.
                object.put("timestamp", System.currentTimeMillis() / 1000);
                // Runs after all three fields are set, so it sees the timestamp; its return value
                // is not used.
                WebUtil.encryptSHA256(object);
                body = object.toString();

                // Reports code 10046 but still returns the body, leaving the blank check in
                // postValidation to stop the send.
                if (TextUtils.isEmpty(body)) {
                    callback.onError(BranelinSDKError.newBuilder(10046)
                            .setMessage("validateAliPayReceiptNetworkError")
                            .setException(new Exception("requestBody is null"))
                            .setDomain("SDKErrorDomainSDKClient").build());
                }
            } catch (Exception e) {
                callback.onError(BranelinSDKError.newBuilder(10046)
                        .setMessage("validateAliPayReceiptNetworkError")
                        .setException(e)
                        .setDomain("SDKErrorDomainSDKClient").build());
            }
        }
        return body;
    }

    /**
     * 结果码为1022时需要重试
     */
    private boolean isRetryResponse(ResultCode resultCode) {
        // A missing result code is not a retry case, so it falls to the immediate error branch.
        if (resultCode == null) {
            return false;
        }
        return resultCode.getCode() == 1022;
    }

}
