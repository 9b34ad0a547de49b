package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface GooglePayValidateService {

	/**
	 * POSTs to "validateGooglePlayReceipt". Same shape as the others: a params map plus a body
	 * string.
	 */
	@Post(value = "validateGooglePlayReceipt")
	ApiCall<LoginResponse> validateGooglePlayReceipt(@ParamMap Map<String, String> map, @Body String str);
}
