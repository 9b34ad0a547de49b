/*
 * Asks the account service to create an invite code, sending the shared HeaderManager headers, and
 * finishes with the "code" string read from the JSON in the response data. Every failure reaches
 * the callback as one of three errors in the SDKErrorDomainSDKServer domain: 10013 for an
 * unsuccessful HTTP status, 10014 for a result the server marks as failed or data that won't
 * parse, and 10012 when the call itself fails.
 */
package com.branelin.sdk.commond.task;

import com.base.network.HeaderManager;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.TaskStartInfo;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import app.api.CreateInviteCodeApi;

import net.obnelia.HostManager;

import org.json.JSONObject;

public class CmdCreateInviteCode extends SdkinitDependentSingleTask<TaskStartInfo, String> {
    @Override protected void onSdkinitFinish(TaskStartInfo startInfo, TaskCallback callback) {
        // The request carries only the headers map, no body; the outcome arrives asynchronously in
        // the HttpCallback below.
        HttpClient.getInstance().execute(HostManager.getAccountApi().create(CreateInviteCodeApi.class).createInviteCode(HeaderManager.getInstance().getHeadersMap()),
                new HttpClient.HttpCallback<LoginResponse>() {

                    @Override public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            // HTTP success alone is not enough: the body's result field must also
                            // pass HttpClient.isSuccess, otherwise error 10014 follows.
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                try {
                                    // Data must be a JSON object with a string "code"; for data
                                    // {"code":"AB12"} the task finishes with "AB12". A missing key
                                    // or non-JSON data throws and is turned into 10014.
                                    JSONObject responseBody = new JSONObject(response.body().getData());
                                    String code = responseBody.getString("code");
                                    // Each report checks callback for null, so with no callback
                                    // the response is dropped silently.
                                    if (callback != null) {
                                        callback.onFinish(code);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onError(BranelinSDKError.newBuilder(10014)
                                                .setMessage("createInviteCodeNetworkError")
                                                .setDomainCode(response.code())
                                                .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("createInviteCodeNetworkError")
                                            .setDomainCode(response.code())
                                            .setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }
                        } else {
                            if (callback != null) {
                                // Unsuccessful status gives 10013, with the HTTP status as domain
                                // code and the body text when there is a body.
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("createInviteCodeNetworkError")
                                        .setDomainCode(response.code())
                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }
                    }

                    @Override public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                        // Transport failures carry the Throwable as the exception and have no
                        // domain code or raw response.
                        t.printStackTrace();
                        if (callback != null) {
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("createInviteCodeNetworkError")
                                    .setException(t)
                                    .setDomain("SDKErrorDomainSDKServer").build());
                        }
                    }

                    @Override
                    public long getRetryDelay(int retryCount) {
                        // A fixed 5000 ms delay is returned whatever the retry count.
                        return 5000;
                    }

                    // Nothing is done between retries.
                    @Override
                    public void onRetry(ApiCall<LoginResponse> call, Throwable t, int retryCount) {
                    }
                }, 1);
    }

    /**
     * Returns false and adds no handling of its own for an sdkinit error.
     */
    @Override protected boolean onSdkinitError(TaskStartInfo startInfo, BranelinSDKError error) {
        return false;
    }

    @Override public String getTaskName() {
        return null;
    }
}
