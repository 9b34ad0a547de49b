/*
 * Fetches the "invitee_ids" array from the account service and finishes with it as a list of
 * decimal strings. The request carries only the HeaderManager headers, and the response data must
 * be a JSON object holding that array. Errors follow a three-way split: 10013 for an unsuccessful
 * HTTP status, 10014 for a failed result or unparsable data, 10012 when the call fails.
 */
package com.branelin.sdk.commond.task;

import com.base.network.HeaderManager;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.TaskStartInfo;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import app.api.InviteeListApi;

import net.obnelia.HostManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdFetchInviteeList extends SdkinitDependentSingleTask<TaskStartInfo, List<String>> {
    @Override protected void onSdkinitFinish(TaskStartInfo startInfo, TaskCallback callback) {
        HttpClient.getInstance().execute(HostManager.getAccountApi().create(InviteeListApi.class).listInvitees(HeaderManager.getInstance().getHeadersMap()),
                new HttpClient.HttpCallback<LoginResponse>() {

                    @Override public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            // A success status whose result HttpClient.isSuccess rejects is still
                            // an error, 10014.
                            if (HttpClient.isSuccess(response.body().getResult())) {
                                try {
                                    JSONObject responseBody = new JSONObject(response.body().getData());
                                    // getJSONArray throws when the key is absent or not an array,
                                    // which the catch turns into 10014 rather than an empty list.
                                    JSONArray ids = responseBody.getJSONArray("invitee_ids");
                                    List<String> code = new ArrayList<>();
                                    // Each element is read as a long and rendered with
                                    // String.valueOf, so [1001, 1002] becomes ["1001", "1002"]; an
                                    // empty array finishes with an empty list, and an element that
                                    // can't be read as a long aborts the whole list with 10014.
                                    for (int i = 0; i < ids.length(); i++) {
                                        code.add(String.valueOf(ids.getLong(i)));
                                    }
                                    // The list is delivered only after every element has
                                    // converted; a null callback drops it.
                                    if (callback != null) {
                                        callback.onFinish(code);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onError(BranelinSDKError.newBuilder(10014)
                                                .setMessage("fetchInviteeListNetworkError")
                                                .setDomainCode(response.code())
                                                .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                .setDomain("SDKErrorDomainSDKServer").build());
                                    }
                                }
                            } else {
                                // Raw response text is attached when the body is non-null, so the
                                // server's reply can be inspected.
                                if (callback != null) {
                                    callback.onError(BranelinSDKError.newBuilder(10014)
                                            .setMessage("fetchInviteeListNetworkError")
                                            .setDomainCode(response.code())
                                            .setRawResponse(response.body() == null ? "" : response.body().toString())
                                            .setDomain("SDKErrorDomainSDKServer").build());
                                }
                            }
                        } else {
                            // Unsuccessful HTTP status gives 10013, with the status code as domain
                            // code.
                            if (callback != null) {
                                callback.onError(BranelinSDKError.newBuilder(10013)
                                        .setMessage("fetchInviteeListNetworkError")
                                        .setDomainCode(response.code())
                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                        .setDomain("SDKErrorDomainSDKServer").build());
                            }
                        }
                    }

                    @Override public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                        // The stack trace is printed and the Throwable travels inside error 10012.
                        t.printStackTrace();
                        if (callback != null) {
                            callback.onError(BranelinSDKError.newBuilder(10012)
                                    .setMessage("fetchInviteeListNetworkError")
                                    .setException(t)
                                    .setDomain("SDKErrorDomainSDKServer").build());
                        }
                    }

                    @Override
                    public long getRetryDelay(int retryCount) {
                        // Constant 5000 ms between retries regardless of retryCount.
                        return 5000;
                    }

                    @Override
                    public void onRetry(ApiCall<LoginResponse> call, Throwable t, int retryCount) {
                    }
                }, 1);
    }

    /**
     * Returns false with no handling of its own.
     */
    @Override protected boolean onSdkinitError(TaskStartInfo startInfo, BranelinSDKError error) {
        return false;
    }

    @Override public String getTaskName() {
        return null;
    }
}
