package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface AliPayResultApi {

	/**
	 * POSTs to "validateAliPayResult" with the params map and the token string as the body.
	 */
	@Post(value = "validateAliPayResult")
	ApiCall<LoginResponse> validateAliPayResult(@ParamMap Map<String, String> params, @Body String paramToken) ;
}
