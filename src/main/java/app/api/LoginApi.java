package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface LoginApi {
	/**
	 * POSTs to "login" with the params map and the token string as the body.
	 */
	@Post(value = "login")
	ApiCall<LoginResponse> login(@ParamMap Map<String, String> params, @Body String paramToken) ;
}
