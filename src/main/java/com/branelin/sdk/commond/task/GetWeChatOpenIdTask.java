/*
 * Sends a code to the account API and passes the "open_id" value from the reply to an
 * OpenIdCallback. requestOpenId stores the callback in a field before sendOpenIdRequest builds the
 * body, because buildOpenIdBody returns null, and nothing is sent, while that field is null. The
 * reply becomes onOpenId or onError. The error is 10012 for a transport failure, 10013 for a
 * non-successful HTTP status and 10014 for a failing result code.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.JsonUtil;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import app.api.OpenIdApi;

import net.obnelia.HostManager;

import org.json.JSONObject;

public class GetWeChatOpenIdTask {
	
	public void requestOpenId(OpenIdCallback callback, String code) {
		this.callback = callback;
		sendOpenIdRequest(code);
	}

	private OpenIdCallback callback;
	private int retryCount;
	
	private void sendOpenIdRequest(final String code){

		String requestBody = buildOpenIdBody(code);
		// A blank body means there is no callback, or buildOpenIdBody has already reported 10056.
		if (StringUtil.isBlank(requestBody)) {
			return;
		}
		
		// Uses the account API host, while the purchase tasks use the pay API host.
		OpenIdApi service = HostManager.getAccountApi().create(OpenIdApi.class);
		ApiCall<LoginResponse> openIdCall = service.getOpenId(HeaderManager.getInstance().getHeadersMap(), requestBody);
		
		HttpClient.getInstance().execute(openIdCall,new HttpClient.HttpCallback<LoginResponse>() {

			@Override
			public long getRetryDelay(int retry) {
				// Returns 15000 for every retry index. The final argument to execute here is 2,
				// against 3 in the catalog and purchased-items tasks.
				return 15000;
			}

			@Override
			public void onRetry(ApiCall<LoginResponse> call, Throwable throwable,
					int retry) {
				LogUtil.e("获取微信openid网络问题");
			}

			@Override
			public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
				throwable.printStackTrace();
				if (callback != null) {
					callback.onError(
							BranelinSDKError.newBuilder(10012)
											.setMessage("getWeChatOpenidNetworkError")
											.setException(throwable)
											.setDomain("SDKErrorDomainSDKServer")
											.build());
				}
			}

			@Override
			public void onResponse(ApiCall<LoginResponse> call,
					ApiResponse<LoginResponse> response) {
				
				if (response.isSuccessful()) {
					if (HttpClient.isSuccess(response.body().getResult())) {
						if (callback != null){
							// Parses the data into a map, reads "open_id" from it and casts it to
							// String before handing it on.
							String openId = (String) JsonUtil.parseKeyAndValueToMap(response.body().getData()).get("open_id");
							callback.onOpenId(openId);
						}
					}else{
						if (callback != null) {
							callback.onError(
									BranelinSDKError.newBuilder(10014)
													.setMessage("getWeChatOpenidNetworkError")
													.setDomainCode(response.code())
													.setRawResponse(response.body() == null ? "" : response.body().toString())
													.setDomain("SDKErrorDomainSDKServer")
													.build());
						}
					}
				}else{
					if (callback != null) {
						callback.onError(
								BranelinSDKError.newBuilder(10013)
												.setMessage("getWeChatOpenidNetworkError")
												.setDomainCode(response.code())
												.setRawResponse(response.body() == null ? "" : response.body().toString())
												.setDomain("SDKErrorDomainSDKServer")
												.build());
					}
				}
			}
			
		},2);
	}
	
	/**
	 * The body holds only the code, with no timestamp, and is passed through WebUtil.encryptSHA256
	 * before serialising. Any exception is reported as 10056 and null is returned.
	 */
	private String buildOpenIdBody(String code) {
		
		String requestBody = null;
		if (callback != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", code);
				WebUtil.encryptSHA256(jsonObject);
				requestBody = jsonObject.toString();
				if (TextUtils.isEmpty(requestBody)) {
					callback.onError(
							BranelinSDKError.newBuilder(10056)
									.setMessage("getWeChatOpenidNetworkError")
									.setException(new Exception("requestBody is null"))
									.setDomain("SDKErrorDomainSDKClient")
									.build());
				}
			} catch (Exception e) {
				callback.onError(
						BranelinSDKError.newBuilder(10056)
								.setMessage("getWeChatOpenidNetworkError")
								.setException(e)
								.setDomain("SDKErrorDomainSDKClient")
								.build());
			}
		}
		return requestBody;
	}
	
	public interface OpenIdCallback {
		
		void onOpenId(String openId);
		
		void onError(BranelinSDKError sdkError);
	}
	
}
