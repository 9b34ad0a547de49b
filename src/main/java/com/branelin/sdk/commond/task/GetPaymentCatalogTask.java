/*
 * Fetches the payment catalog and hands it to a CatalogCallback as a list of
 * BranelinSDKPaymentItemDetails. queryCatalog builds the call with the shared header map and gives
 * it to HttpClient with a 5000 retry delay and 3 as the final argument. Each outcome becomes a
 * callback call. A transport failure gives 10012 and a non-successful HTTP response gives 10013. A
 * successful HTTP response with a failing result code or unusable data gives 10014, with a message
 * naming the cause.
 */
package com.branelin.sdk.commond.task;

import com.base.network.HeaderManager;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKPaymentItemDetails;

import http.ApiCall;
import http.ApiResponse;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import app.api.CatalogApi;

import net.obnelia.HostManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPaymentCatalogTask {

	/**
	 * catalogCallback may be null. Every branch checks it, so a null callback still sends the
	 * request but drops the result.
	 */
	public void queryCatalog(final CatalogCallback catalogCallback) {
		
		CatalogApi service = HostManager.getPayApi().create(CatalogApi.class);
		ApiCall<LoginResponse> accountCall = service.getCatalog(HeaderManager.getInstance().getHeadersMap());
		
		HttpClient.getInstance().execute(accountCall,new HttpClient.HttpCallback<LoginResponse>() {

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
				if (catalogCallback != null) {
					catalogCallback.onError(
							BranelinSDKError.newBuilder(10012)
											.setMessage("purchaseGetCatalogNetworkError")
											.setException(throwable)
											.setDomain("SDKErrorDomainSDKServer")
											.build());
				}
				
			}

			@Override
			public void onResponse(ApiCall<LoginResponse> call,
					ApiResponse<LoginResponse> response) {
				if (response.isSuccessful()) {
					// HTTP success alone is not enough: the body's result must also pass
					// HttpClient.isSuccess before the data is parsed.
					if (HttpClient.isSuccess(response.body().getResult())) {
						if (catalogCallback != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response.body().getData());
								// getJSONArray throws when "items" is absent or is not an array.
								// That lands in the outer catch as
								// purchaseGetCatalogParseJsonError, not as the empty-items error
								// below.
								JSONArray jsonArray = jsonObject.getJSONArray("items");
								// An empty array, for example {"items":[]}, is reported as error
								// 10014 rather than delivered as an empty catalog.
								if (jsonArray == null || jsonArray.length() <= 0) {
									catalogCallback.onError(
											BranelinSDKError.newBuilder(10014)
															.setMessage("purchaseGetCatalogItemsIsNullError")
															.setDomainCode(response.code())
															.setRawResponse(response.body() == null ? "" : response.body().toString())
															.setDomain("SDKErrorDomainSDKServer")
															.build());
								} else {
									// One malformed entry fails the whole list: the exception
									// skips onCatalog and reports
									// purchaseGetCatalogParseItemsError, so no partial catalog is
									// delivered.
									try {
										List<BranelinSDKPaymentItemDetails> itemList = new ArrayList<BranelinSDKPaymentItemDetails>();
										// Keeps server order: entry i of the array becomes element
										// i of the list.
										for (int i = 0; i < jsonArray.length(); i++) {
											itemList.add(new BranelinSDKPaymentItemDetails(jsonArray.getJSONObject(i)));
										}
										if (itemList.size() > 0) {
											catalogCallback.onCatalog(itemList);
										}else{
											catalogCallback.onError(
													BranelinSDKError.newBuilder(10014)
																	.setMessage("purchaseGetCatalogResultListIsEmptyError")
																	.setDomainCode(response.code())
																	.setRawResponse(response.body() == null ? "" : response.body().toString())
																	.setDomain("SDKErrorDomainSDKServer")
																	.build());
										}
									} catch (Exception e) {
										catalogCallback.onError(
												BranelinSDKError.newBuilder(10014)
																.setMessage("purchaseGetCatalogParseItemsError")
																.setDomainCode(response.code())
																.setRawResponse(response.body() == null ? "" : response.body().toString())
																.setDomain("SDKErrorDomainSDKServer")
																.build());
									}
								}
							} catch (Exception e) {
								catalogCallback.onError(
										BranelinSDKError.newBuilder(10014)
														.setMessage("purchaseGetCatalogParseJsonError")
														.setDomainCode(response.code())
														.setRawResponse(response.body() == null ? "" : response.body().toString())
														.setDomain("SDKErrorDomainSDKServer")
														.build());
							}
							
						}
					}else{
						if (catalogCallback != null) {
							catalogCallback.onError(
									BranelinSDKError.newBuilder(10014)
													.setMessage("purchaseGetCatalogNetworkError")
													.setDomainCode(response.code())
													.setRawResponse(response.body() == null ? "" : response.body().toString())
													.setDomain("SDKErrorDomainSDKServer")
													.build());
						}
					}
				}else{
					if (catalogCallback != null) {
						catalogCallback.onError(
								BranelinSDKError.newBuilder(10013)
												.setMessage("purchaseGetCatalogNetworkError")
												.setDomainCode(response.code())
												.setRawResponse(response.body() == null ? "" : response.body().toString())
												.setDomain("SDKErrorDomainSDKServer")
												.build());
					}
				}
				
			}
			
		},3);
	}
	
	public interface CatalogCallback {
		
		void onCatalog(List<BranelinSDKPaymentItemDetails> itemList);
		
		void onError(BranelinSDKError sdkError);
		
	}
}
