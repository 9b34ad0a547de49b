package app.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface PayReceiptValidateService {

	/**
	 * POSTs to "validateWechatPayResult" with the headers map and the body string.
	 */
	@POST(value = "validateWechatPayResult")
	ApiCall<LoginResponse> validateWechatPayResult(@HeaderMap Map<String, String> headers, @Body String body) ;
}
