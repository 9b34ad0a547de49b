/*
 * Checks a login token against the root API once SDK initialization has finished, and hands the
 * server's data string to the callback on success. The request carries the shared headers plus the
 * token. The response callback turns the HTTP status and result code into a finish or a coded
 * error. getRetryDelay sets a fixed wait between retries.
 */
package com.branelin.sdk.commond.task;

import com.base.network.HeaderManager;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;

import net.obnelia.HostManager;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import http.ApiCall;
import http.ApiResponse;

import app.api.TokenVerifyApi;

import app.task.TokenStartInfo;

/**
 * token验证接口
 */
public class CmdValidateToken extends SdkinitDependentTask<TokenStartInfo, String> {
    @Override
    protected boolean onSdkinitError(TokenStartInfo tokenInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return null;
    }

    @Override
    protected void onSdkinitFinish(TokenStartInfo tokenInfo, final BaseTask<TokenStartInfo, String>.TaskCallback callbackHelper) {
        // The token is sent as the "token" query parameter, with no timestamp or signature added.
        HttpClient.getInstance()
                .execute(HostManager.getRootApi()
                                .create(TokenVerifyApi.class)
                                .verifyToken(HeaderManager.getInstance().getHeadersMap(), tokenInfo.getToken()),
                        new HttpClient.HttpCallback<LoginResponse>() {

                            @Override
                            public void onResponse(ApiCall<LoginResponse> call,
                                                   ApiResponse<LoginResponse> response) {

                                if (response.isSuccessful()) {
                                    // Success passes on response.body().getData(); a failing result code
                                    // is 10014, a failed HTTP response 10013 and a transport
                                    // failure 10012.
                                    if (HttpClient.isSuccess(response.body().getResult())) {
                                        // callbackHelper is checked for null before each use, so a
                                        // run without a callback still sends the request but drops
                                        // the result.
                                        if (callbackHelper != null) {
                                            callbackHelper.onFinish(response.body().getData());
                                        }

                                    } else {
                                        if (callbackHelper != null) {
                                            callbackHelper.onError(BranelinSDKError.newBuilder(10014)
                                                    .setMessage("validateTokenNetworkError")
                                                    .setDomainCode(response.code())
                                                    .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                    .setDomain("SDKErrorDomainSDKServer").build());
                                        }
                                    }
                                } else {
                                    if (callbackHelper != null) {
                                        // For this HTTP failure, the status, such as 401, goes in
                                        // as the domain code. The body text, or "" when there is
                                        // none, is the raw response.
                                        callbackHelper.onError(BranelinSDKError.newBuilder(10013)
                                                .setMessage("validateTokenNetworkError")
                                                .setDomainCode(response.code())
                                                .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                                // No HTTP response was received, so no status is recorded; the
                                // throwable is printed and attached to the error.
                                t.printStackTrace();
                                if (callbackHelper != null) {
                                    callbackHelper.onError(BranelinSDKError.newBuilder(10012)
                                            .setMessage("validateTokenNetworkError").setException(t).setDomain("SDKErrorDomainSDKServer").build());

                                }
                            }

                            @Override
                            public long getRetryDelay(int delayTime) {
                                // Always 5000 ms between retries; the delayTime argument is
                                // ignored.
                                return 5000;
                            }

                            @Override
                            public void onRetry(ApiCall<LoginResponse> call, Throwable t, int i) {

                            }
                        },1
                );

    }
}
