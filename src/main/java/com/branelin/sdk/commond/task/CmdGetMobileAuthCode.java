/*
 * Builds a JSON body from the phone number, then posts it with the HeaderManager headers.
 * getRequestBodyString reports its own failures as 10059 SDKErrorDomainSDKClient errors, and
 * getMobileAuthCode sends only a non-blank body; the server outcome then maps to 10013, 10014 or
 * 10012 in the SDKErrorDomainSDKServer domain.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import app.api.MobileAuthCodeApi;

import app.task.MobileAuthStartInfo;

import net.obnelia.HostManager;

import org.json.JSONObject;

/**
 * Requests an SMS auth code for a phone number; the finish value is response.body().getData().
 */
public class CmdGetMobileAuthCode extends SdkinitDependentSingleTask<MobileAuthStartInfo,String> {

    @Override
    protected void onSdkinitFinish(MobileAuthStartInfo startInfo, TaskCallback callback) {
        // The phone number is passed as given; it is not checked for null or format here.
        getMobileAuthCode(startInfo.getPhoneNumber(), callback);
    }

    @Override
    protected boolean onSdkinitError(MobileAuthStartInfo startInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return null;
    }

    private void getMobileAuthCode(String phoneNumber, TaskCallback callback) {
        String requestBody = getRequestBodyString(phoneNumber, callback);
        // A blank body means either there is no callback or getRequestBodyString has already
        // reported 10059, so returning here sends nothing and keeps the error from being reported
        // twice.
        if (StringUtil.isBlank(requestBody)) {
            return;
        }
        HttpClient.getInstance().execute(HostManager.getAccountApi().create(MobileAuthCodeApi.class).sendMobileAuthCode(HeaderManager.getInstance().getHeadersMap(), requestBody),
                new HttpClient.HttpCallback<LoginResponse>() {
                    @Override
                    public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        if (response.isSuccessful()) {

                            // On success the data string is handed over as is, without JSON
                            // parsing.
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                if (callback != null) {
                                    callback.onFinish(response.body().getData());
                                }
                            } else {
                                if (callback != null) {
                                    // A success status whose result fails HttpClient.isSuccess
                                    // gives 10014.
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("getMobileAuthCodeNetworkError")
                                            .setDomainCode(response.code())
                                            .setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }
                        } else {
                            if (callback != null) {
                                // Unsuccessful status gives 10013 with the status code attached.
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("getMobileAuthCodeNetworkError")
                                        .setDomainCode(response.code())
                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (callback != null) {
                            // Call failures give 10012 carrying the Throwable.
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("getMobileAuthCodeNetworkError")
                                    .setException(t)
                                    .setDomain("SDKErrorDomainSDKServer").build());
                        }
                    }

                    @Override
                    public long getRetryDelay(int retryCount) {
                        // Fixed 5000 ms delay for every retry.
                        return 5000;
                    }

                    @Override
                    public void onRetry(ApiCall<LoginResponse> call, Throwable t, int retryCount) {
                    }
                }, 1);
    }

    /**
     * Returns null whenever callback is null, so no request is made without a callback; otherwise
     * returns the serialized body, or null after reporting 10059 when building throws.
     */
    private String getRequestBodyString(String phoneNumber, TaskCallback callback) {
        String requestBody = null;
        if (callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("phone_number", phoneNumber);
                // 12345678 ms divides to 12345, dropping the remainder.
                object.put("timestamp", System.currentTimeMillis() / 1000); //秒
                // encryptSHA256 works on the object before it is serialized, so any field it adds
                // or changes ends up in the body.
                WebUtil.encryptSHA256(object);
                requestBody = object.toString();
                // If the serialized text is empty, 10059 is reported here and the empty string is
                // returned, which the caller's isBlank check then stops.
                if (TextUtils.isEmpty(requestBody)) {
                    callback.onError(BranelinSDKError.newBuilder(10059)
                            .setMessage("getMobileAuthCodeNetworkError")
                            .setException(new Exception("requestBody is null"))
                            .setDomain("SDKErrorDomainSDKClient").build());
                }
            } catch (Exception e) {
                // An exception while building leaves requestBody null and is reported as 10059
                // carrying that exception.
                callback.onError(BranelinSDKError.newBuilder(10059)
                        .setMessage("getMobileAuthCodeNetworkError")
                        .setException(e)
                        .setDomain("SDKErrorDomainSDKClient").build());
            }
        }
        return requestBody;
    }
}
