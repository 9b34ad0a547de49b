/*
 * Loads the purchased consumable items and subscriptions for one character and delivers them
 * through a PurchasedItemsCallback. queryPurchasedItems resolves the character id, builds a
 * timestamped body and sends it with HttpClient. On a successful reply it checks the data's
 * signature before parsing two independent arrays. The consumable list goes first through
 * onPurchasedItems and the subscription list second through onSubscriptions. A parse error in one
 * array goes to onError without stopping the other, so one query can produce both a list callback
 * and an error, while a signature mismatch stops before either list.
 */
package com.branelin.sdk.commond.task;

import android.text.TextUtils;

import com.base.network.HeaderManager;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.branelin.core.info.BranelinSDKError;
import sdk.info.GameConfig;
import com.branelin.sdk.purchase.BranelinSDKPurchasedItem;
import com.branelin.sdk.purchase.BranelinSDKSubscriptionItem;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import app.api.PurchasedItemsApi;

import net.obnelia.HostManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPurchasedItemsTask {

	/**
	 * A blank roleId falls back to the role id held by GameConfig, and the result is copied into a
	 * final local that the request body uses.
	 */
	public void queryPurchasedItems(String roleId, final PurchasedItemsCallback purchasedItemsCallback) {
		if (StringUtil.isBlank(roleId)) {
			roleId = GameConfig.getInstance().getRoleId();
		}
		final String characterId = roleId;
		
		String requestBody = null;
		try {
			// Body-building errors are reported as 10031 and return before any request is made.
			if (purchasedItemsCallback != null) {
				requestBody = buildPurchasedItemsBody(characterId);
				if (TextUtils.isEmpty(requestBody)) {
					purchasedItemsCallback.onError(
							BranelinSDKError.newBuilder(10031)
									.setMessage("getPurchasedItemsNetworkError")
									.setException(new Exception("requestBody is null"))
									.setDomain("SDKErrorDomainSDKClient")
									.build());
					return;
				}
			}
		} catch (Exception e) {
			purchasedItemsCallback.onError(
					BranelinSDKError.newBuilder(10031)
					.setMessage("getPurchasedItemsNetworkError")
					.setException(e)
					.setDomain("SDKErrorDomainSDKClient")
					.build());
			return;
		}

		PurchasedItemsApi service = HostManager.getPayApi().create(PurchasedItemsApi.class);
		ApiCall<LoginResponse> purchasedItemsCall = service.getPurchasedItems(HeaderManager.getInstance().getHeadersMap(), requestBody);
		
		HttpClient.getInstance().execute(purchasedItemsCall,new HttpClient.HttpCallback<LoginResponse>() {

			@Override
			public long getRetryDelay(int retry) {
				// Returns 5000 for every retry index.
				return 5000;
			}

			@Override
			public void onRetry(ApiCall<LoginResponse> call, Throwable throwable,
					int retry) {

			}

			@Override
			public void onFailure(ApiCall<LoginResponse> call, Throwable throwable) {
				throwable.printStackTrace();
				if (purchasedItemsCallback != null) {
					purchasedItemsCallback.onError(
							BranelinSDKError.newBuilder(10012)
											.setMessage("getPurchasedItemsNetworkError")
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
						if (purchasedItemsCallback != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response.body().getData());
								
								String sign = jsonObject.optString("sign");
								
								// The expected sign is computed over data's other fields and
								// compared with data's "sign".
								String encryptedSign = WebUtil.encryptSHA256ReturnSign(jsonObject, "secret","SIGN_SECRET_PLACEHOLDER");
								
								// On a mismatch, onError receives 10012 with no raw response, and
								// the return skips both lists.
								if (sign != null && !sign.equals(encryptedSign)) {
									purchasedItemsCallback.onError(
											BranelinSDKError.newBuilder(10012)
														.setMessage("getPurchasedItemsCheckSignError")
														.setDomain("SDKErrorDomainSDKServer")
														.build());
									return;
								}
								
								// optJSONArray returns null for a missing or non-array key, so
								// absent arrays are treated as empty instead of throwing.
								JSONArray jsonArray = jsonObject.optJSONArray("consumable_items");
								JSONArray subscriptions = jsonObject.optJSONArray("subscriptions");
								
								// No consumables is a normal result here: the callback receives an
								// empty list rather than an error, unlike the catalog task.
								if (jsonArray == null || jsonArray.length() <= 0) {
									purchasedItemsCallback.onPurchasedItems(new ArrayList<BranelinSDKPurchasedItem>());
								} else {
									// Any bad entry discards the whole consumable list and reports
									// ...ParseItemError---Consumable, but the subscription block
									// below still runs.
									try {
										List<BranelinSDKPurchasedItem> itemList = new ArrayList<BranelinSDKPurchasedItem>();
										for (int i = 0; i < jsonArray.length(); i++) {
											itemList.add(new BranelinSDKPurchasedItem(jsonArray.getJSONObject(i)));
										}
										if (itemList.size() > 0) {
											purchasedItemsCallback.onPurchasedItems(itemList);
										}else{
											purchasedItemsCallback.onError(
													BranelinSDKError.newBuilder(10014)
																	.setMessage("getPurchasedItemsResultListIsEmptyError---Consumable")
																	.setDomainCode(response.code())
																	.setRawResponse(response.body() == null ? "" : response.body().toString())
																	.setDomain("SDKErrorDomainSDKServer")
																	.build());
										}
									} catch (Exception e) {
										purchasedItemsCallback.onError(
												BranelinSDKError.newBuilder(10014)
																.setMessage("getPurchasedItemsParseItemError---Consumable")
																.setDomainCode(response.code())
																.setRawResponse(response.body() == null ? "" : response.body().toString())
																.setDomain("SDKErrorDomainSDKServer")
																.build());
									}
								}
								
								// Runs after the consumable block whatever its outcome, so
								// onSubscriptions always follows either onPurchasedItems or the
								// consumable error.
								if (subscriptions == null || subscriptions.length() <= 0) {
									purchasedItemsCallback.onSubscriptions(new ArrayList<BranelinSDKSubscriptionItem>());
								} else {
									try {
										List<BranelinSDKSubscriptionItem> itemList = new ArrayList<BranelinSDKSubscriptionItem>();
										for (int i = 0; i < subscriptions.length(); i++) {
											itemList.add(new BranelinSDKSubscriptionItem(subscriptions.getJSONObject(i)));
										}
										if (itemList.size() > 0) {
											purchasedItemsCallback.onSubscriptions(itemList);
										}else{
											// Unlike the other errors, the subscription errors
											// carry the raw data string instead of the body's
											// toString.
											purchasedItemsCallback.onError(
													BranelinSDKError.newBuilder(10014)
																	.setMessage("getPurchasedItemsResultListIsEmptyError---Subscription")
																	.setDomainCode(response.code())
																	.setRawResponse(response.body() == null ? "" : response.body().getData())
																	.setDomain("SDKErrorDomainSDKServer")
																	.build());
										}
									} catch (Exception e) {
										purchasedItemsCallback.onError(
												BranelinSDKError.newBuilder(10014)
																.setMessage("getPurchasedItemsParseItemError---Subscription")
																.setDomainCode(response.code())
																.setRawResponse(response.body() == null ? "" : response.body().getData())
																.setDomain("SDKErrorDomainSDKServer")
																.build());
									}
								}
							} catch (Exception e) {
								// Catches data that is not a JSON object and failures in the
								// signature step, reporting them as
								// getPurchasedItemsParseJsonError.
								purchasedItemsCallback.onError(
										BranelinSDKError.newBuilder(10014)
														.setMessage("getPurchasedItemsParseJsonError")
														.setDomainCode(response.code())
														.setRawResponse(response.body() == null ? "" : response.body().toString())
														.setDomain("SDKErrorDomainSDKServer")
														.build());
							}
							
						}
					}else{
						if (purchasedItemsCallback != null) {
							purchasedItemsCallback.onError(
									BranelinSDKError.newBuilder(10014)
													.setMessage("getPurchasedItemsNetworkError")
													.setDomainCode(response.code())
													.setRawResponse(response.body() == null ? "" : response.body().toString())
													.setDomain("SDKErrorDomainSDKServer")
													.build());
						}
					}
				}else{
					if (purchasedItemsCallback != null) {
						purchasedItemsCallback.onError(
								BranelinSDKError.newBuilder(10013)
												.setMessage("getPurchasedItemsNetworkError")
												.setDomainCode(response.code())
												.setRawResponse(response.body() == null ? "" : response.body().toString())
												.setDomain("SDKErrorDomainSDKServer")
												.build());
					}
				}
				
			}
			
		},3);
	}
	
	/**
	 * JSONException from put propagates to queryPurchasedItems, which turns it into error 10031.
	 * WebUtil.encryptSHA256 runs on the object before it is serialised.
	 */
	private String buildPurchasedItemsBody(String characterId) throws JSONException {
		final JSONObject json = new JSONObject();
		json.put("character_id", characterId);
		json.put("timestamp", System.currentTimeMillis() / 1000);
		WebUtil.encryptSHA256(json);
		return json.toString();
	}
	
	/**
	 * For one successful, correctly signed reply, each array leads to one onPurchasedItems or
	 * onSubscriptions call, or to onError in its place.
	 */
	public interface PurchasedItemsCallback {
		
		void onPurchasedItems(List<BranelinSDKPurchasedItem> purchasedItems);
		
		void onSubscriptions(List<BranelinSDKSubscriptionItem> subscriptions);
		
		void onError(BranelinSDKError sdkError);
	}
	
}
