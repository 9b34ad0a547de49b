package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface PayReceiptValidateService {

	/**
	 * POSTs to "validateWechatPayResult" with the params map and the token string as the body.
	 */
	@Post(value = "validateWechatPayResult")
	ApiCall<LoginResponse> validateWechatPayResult(@ParamMap Map<String, String> params, @Body String paramToken) ;
}
