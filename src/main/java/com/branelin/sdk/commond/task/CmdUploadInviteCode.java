/*
 * Uploads an invite code after SDK initialization and returns the inviter's game account id.
 * getRequestBodyString builds a signed JSON body holding the code and a timestamp in seconds. If
 * that fails, it reports the error itself and onSdkinitFinish returns without a request. Otherwise
 * the body goes to the account API with the shared headers. A success result whose data holds
 * "invitor_game_account_id" finishes with that string. A missing key, bad JSON or a failing result
 * code gives 10014, an HTTP failure 10013 and a transport failure 10012.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;

import net.obnelia.HostManager;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import http.ApiCall;
import http.ApiResponse;

import app.api.InviteCodeUploadApi;

import app.task.ValueStartInfo;

import org.json.JSONObject;

/**
 * 上传分享码
 */
public class CmdUploadInviteCode extends SdkinitDependentSingleTask<ValueStartInfo, String> {

    @Override
    protected boolean onSdkinitError(ValueStartInfo inviteCodeInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return null;
    }

    @Override
    protected void onSdkinitFinish(ValueStartInfo inviteCodeInfo, final BaseTask<ValueStartInfo, String>.TaskCallback callbackHelper) {
        // A blank body means either an error was already reported or there is no callback to
        // report to; in both cases no request is sent.
        String body = getRequestBodyString(inviteCodeInfo.getValue(), callbackHelper);
        if (StringUtil.isBlank(body)) {
            return;
        }

        HttpClient.getInstance()
                .execute(HostManager.getAccountApi()
                        .create(InviteCodeUploadApi.class)
                        .uploadInviteCode(HeaderManager.getInstance().getHeadersMap(), body),
                        new HttpClient.HttpCallback<LoginResponse>() {
                            @Override
                            public void onResponse(ApiCall<LoginResponse> call,
                                                   ApiResponse<LoginResponse> response) {
                                if (response.isSuccessful()) {
                                    if (HttpClient.isSuccess(response.body().getResult())) {
                                        try {
                                            JSONObject bodyObj = new JSONObject(response.body().getData());
                                            // getString throws JSONException when the key is
                                            // missing or its value is null. The catch below turns
                                            // that into error 10014.
                                            String invitor_game_account_id= bodyObj.getString("invitor_game_account_id");
                                            if (callbackHelper != null) {
                                                callbackHelper.onFinish(invitor_game_account_id);
                                            }
                                        } catch (Exception e) {
                                            // Any exception in this block, whether bad data JSON
                                            // or a missing key, is reported as 10014 with the HTTP
                                            // status and the body text.
                                            e.printStackTrace();
                                            if (callbackHelper != null) {
                                                callbackHelper.onError(BranelinSDKError.newBuilder(10014)
                                                        .setMessage("uploadInviteCodeNetworkError")
                                                        .setDomainCode(response.code())
                                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                        .setDomain("SDKErrorDomainSDKServer").build());
                                            }
                                        }
                                    } else {
                                        if (callbackHelper != null) {
                                            callbackHelper.onError(BranelinSDKError.newBuilder(10014)
                                                    .setMessage("uploadInviteCodeNetworkError")
                                                    .setDomainCode(response.code())
                                                    .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                    .setDomain("SDKErrorDomainSDKServer").build());
                                        }
                                    }
                                } else {
                                    if (callbackHelper != null) {
                                        // A non-success HTTP status gives 10013, with the status
                                        // as domain code and the body text, or "" when there is
                                        // none.
                                        callbackHelper.onError(BranelinSDKError.newBuilder(10013)
                                                .setMessage("uploadInviteCodeNetworkError")
                                                .setDomainCode(response.code())
                                                .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                                // Transport failure: the throwable is printed and attached to a
                                // 10012 error.
                                t.printStackTrace();
                                if (callbackHelper != null) {
                                    callbackHelper.onError(BranelinSDKError.newBuilder(10012)
                                            .setMessage("uploadInviteCodeNetworkError")
                                            .setException(t)
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }

                            @Override
                            public long getRetryDelay(int delayTime) {
                                // Always 5000 ms between retries, whatever delayTime is passed.
                                return 5000;
                            }

                            @Override
                            public void onRetry(ApiCall<LoginResponse> call, Throwable t, int i) {

                            }
                        },1
                );
    }

    /**
     * Returns null without reporting anything when there is no callback. Otherwise it returns the
     * signed body text, or null after sending error 10061 when building it throws.
     */
    private String getRequestBodyString(String code, BaseTask<ValueStartInfo, String>.TaskCallback callbackHelper) {
        String body = null;
        if (callbackHelper == null) {
            return body;
        }

        try {
            JSONObject postBody = new JSONObject();
            postBody.put("code", code);
            // The timestamp is in whole seconds; for example, 1700000000987 ms becomes 1700000000.
            postBody.put("timestamp", System.currentTimeMillis() / 1000);
            // Signing comes after both fields are added, so it runs over the finished body.
            WebUtil.encryptSHA256(postBody);
            body = postBody.toString();

            if (TextUtils.isEmpty(body)) {
                callbackHelper.onError(BranelinSDKError.newBuilder(10061)
                        .setMessage("uploadInviteCodeNetworkError")
                        .setException(new Exception("requestBody is null"))
                        .setDomain("SDKErrorDomainSDKClient").build());
            }
        } catch (Exception e) {
            // An exception from put or from signing happens before body is assigned, so null is
            // returned and the caller stops after this error.
            callbackHelper.onError(BranelinSDKError.newBuilder(10061)
                    .setMessage("uploadInviteCodeNetworkError")
                    .setException(e)
                    .setDomain("SDKErrorDomainSDKClient").build());
        }
        return body;
    }
}
