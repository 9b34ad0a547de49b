package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface MobileAuthCodeApi {

	/**
	 * POSTs to "mobileAuthCode/send" with the params map and the token string as the body.
	 */
	@Post(value = "mobileAuthCode/send")
	ApiCall<LoginResponse> sendMobileAuthCode(@ParamMap Map<String, String> params, @Body String paramToken) ;
}
