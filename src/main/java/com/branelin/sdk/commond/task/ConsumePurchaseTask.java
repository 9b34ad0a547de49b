/*
 * Sends a consume request for one game order and reports the outcome through a ConsumeCallback.
 * consume stores the callback in a field and then calls sendConsumeRequest, which builds a
 * timestamped body, posts it through HttpClient and maps the reply to onConsumed or
 * onConsumeError. A reply whose result code is 1022 schedules the same request again on the main
 * looper after 15000 ms. Retries re-read the listener field, so calling consume again on the same
 * instance replaces the listener for any pending retry.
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

import app.api.ConsumeApi;

import net.obnelia.HostManager;

import org.json.JSONObject;

public class ConsumePurchaseTask {

	/**
	 * The listener must be assigned before sending, because buildConsumeBody returns null, and
	 * nothing is sent, while the listener is null.
	 */
	public void consume(final String gameOrderId, ConsumeCallback consumeCallback){
		this.listener = consumeCallback;
		sendConsumeRequest(gameOrderId);
	}
	
	private ConsumeCallback listener;
	
	/**
	 * The delayed retry re-enters here with the same gameOrderId, so each attempt builds a fresh
	 * body with a fresh timestamp.
	 */
	private void sendConsumeRequest(final String gameOrderId){
		String requestBody = buildConsumeBody(gameOrderId);
		// A blank body means buildConsumeBody either had no listener or has already reported error
		// 10032, so returning here avoids a second report.
		if (StringUtil.isBlank(requestBody)) {
			return;
		}

		ConsumeApi service = HostManager.getPayApi().create(ConsumeApi.class);
		ApiCall<LoginResponse> consumeCall = service.consume(HeaderManager.getInstance().getHeadersMap(), requestBody);
		
		HttpClient.getInstance().execute(consumeCall,new HttpClient.HttpCallback<LoginResponse>() {

			@Override
			public long getRetryDelay(int retry) {
				return 15000;
			}

			@Override
			public void onRetry(ApiCall<LoginResponse> call, Throwable throwable,
					int retry) {
				LogUtil.e("消耗商品重试失败");
			}

			@Override
			public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
				throwable.printStackTrace();
				if (listener != null) {
					listener.onConsumeError(
							BranelinSDKError.newBuilder(10012)
											.setMessage("consumePurchasedNetworkError")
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
						if (listener != null) {
							listener.onConsumed();
						}
					}else{
						
						// Only result code 1022 loops back, and this class sets no limit on how
						// often it does. Any other failing result goes to onConsumeError with
						// 10014.
						if (isRetryable(response.body().getResult())) {
							LogUtil.e("SDK消耗返回1022，重试");
							
							//消耗失败重试
							Handler mainHandler = new Handler(Looper.getMainLooper());
							mainHandler.postDelayed(new Runnable(){
								@Override
								public void run() {
									sendConsumeRequest(gameOrderId);
								}
							}, 15000);
						} else {
							if (listener != null) {
								listener.onConsumeError(
										BranelinSDKError.newBuilder(10014)
														.setMessage("consumePurchasedNetworkError")
														.setDomainCode(response.code())
														.setRawResponse(response.body() == null ? "" : response.body().toString())
														.setDomain("SDKErrorDomainSDKServer")
														.build());
							}
						}
						
					}
				}else{
					if (listener != null) {
						listener.onConsumeError(
								BranelinSDKError.newBuilder(10013)
												.setMessage("consumePurchasedNetworkError")
												.setDomainCode(response.code())
												.setRawResponse(response.body() == null ? "" : response.body().toString())
												.setDomain("SDKErrorDomainSDKServer")
												.build());
					}
				}
			}
			
		}, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns null when there is no listener. On a JSON failure it reports 10032 itself and also
	 * returns null, so sendConsumeRequest stops either way.
	 */
	private String buildConsumeBody(String gameOrderId) {
		if (listener == null) {
			return null;
		}
		
		String requestBody = null;
		try {
			JSONObject json = new JSONObject();
			json.put("game_order_id", gameOrderId);
			// The timestamp is in seconds, not milliseconds: 12345678 ms becomes 12345.
			json.put("timestamp", System.currentTimeMillis() / 1000);
			// Called for its effect on json, before toString, so anything it adds to the object is
			// part of the body.
			WebUtil.encryptSHA256(json);
			requestBody = json.toString();
			if (TextUtils.isEmpty(requestBody)) {
				listener.onConsumeError(
						BranelinSDKError.newBuilder(10032)
										.setMessage("consumePurchasedNetworkError")
										.setException(new Exception("requestBody is null"))
										.setDomain("SDKErrorDomainSDKClient")
										.build());
			}
		} catch (Exception e) {
			listener.onConsumeError(
					BranelinSDKError.newBuilder(10032)
									.setMessage("consumePurchasedNetworkError")
									.setException(e)
									.setDomain("SDKErrorDomainSDKClient")
									.build());
		}
		
		return requestBody;
	}
	
	/**
	 * A null code gives false, a code of 1022 gives true, and every other code gives false.
	 */
	private boolean isRetryable(ResultCode code) {
		boolean isPoll = false;
		if (code ==null) {
			return isPoll;
		}
		if (code.getCode()==1022) {
			return true;
		}
		return isPoll;
	}
	
	public interface ConsumeCallback {

		void onConsumed();
		
		void onConsumeError(BranelinSDKError error);
		
	}
}
