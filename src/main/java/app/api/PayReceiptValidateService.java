package app.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface PayReceiptValidateService {

	/**
	 * POSTs to "validateWechatPayResult" with the params map and the token string as the body.
	 */
	@POST(value = "validateWechatPayResult")
	ApiCall<LoginResponse> validateWechatPayResult(@HeaderMap Map<String, String> params, @Body String paramToken) ;
}
