package com.branelin.sdk.commond.task;

import com.base.network.HeaderManager;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;

import net.obnelia.HostManager;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import http.ApiCall;
import http.ApiResponse;

import ih.TokenApi;

import ii.TokenInfo;

/**
 * token验证接口
 */
public class CmdValidateToken extends SdkinitDependentTask<TokenInfo, String> {
    @Override
    protected boolean onSdkinitError(TokenInfo tokenInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return null;
    }

    @Override
    protected void onSdkinitFinish(TokenInfo tokenInfo, final BaseTask<TokenInfo, String>.CallbackHelper callbackHelper) {
        // The token is posted as the raw request body, with no timestamp or signature added.
        HttpClient.getInstance()
                .request(HostManager.getRootApi()
                                .create(TokenApi.class)
                                .post(HeaderManager.getInstance().getHeadersMap(), tokenInfo.getToken()),
                        new HttpClient.HttpCallback<LoginResponse>() {

                            @Override
                            public void onResponse(ApiCall<LoginResponse> call,
                                                   ApiResponse<LoginResponse> response) {

                                if (response.isSuccessful()) {
                                    // Success passes on response.getData(); a failing result code
                                    // is 10014, a failed HTTP response 10013 and a transport
                                    // failure 10012.
                                    if (HttpClient.isSuccess(response.getBody().getResultCode())) {
                                        if (callbackHelper != null) {
                                            callbackHelper.complete(response.getData());
                                        }

                                    } else {
                                        if (callbackHelper != null) {
                                            callbackHelper.complete(BranelinSDKError.newBuilder(10014)
                                                    .setMessage("validateTokenNetworkError")
                                                    .setDomainCode(response.getCode())
                                                    .setRawResponse(response.getBody() == null ? "" : response.getBody().toString())
                                                    .setDomain("SDKErrorDomainSDKServer").build());
                                        }
                                    }
                                } else {
                                    if (callbackHelper != null) {
                                        callbackHelper.complete(BranelinSDKError.newBuilder(10013)
                                                .setMessage("validateTokenNetworkError")
                                                .setDomainCode(response.getCode())
                                                .setRawResponse(response.getBody() == null ? "" : response.getBody().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                                t.printStackTrace();
                                if (callbackHelper != null) {
                                    callbackHelper.complete(BranelinSDKError.newBuilder(10012)
                                            .setMessage("validateTokenNetworkError").setException(t).setDomain("SDKErrorDomainSDKServer").build());

                                }
                            }

                            @Override
                            public long getRetryDelay(int delayTime) {
                                // Fixed 5000 ms delay before the single retry allowed below.
                                return 5000;
                            }

                            @Override
                            public void onRetry(ApiCall<LoginResponse> call, Throwable t, int i) {

                            }
                        },1
                );

    }
}
