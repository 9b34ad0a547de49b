package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface GetApi {

	/**
	 * POSTs to "get" with the params map and the token string as the body.
	 */
	@Post(value = "get")
	ApiCall<LoginResponse> get(@ParamMap Map<String, String> params, @Body String paramToken) ;
}
