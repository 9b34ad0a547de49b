package app.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface GooglePayValidateService {

	/**
	 * POSTs to "validateGooglePlayReceipt". Same shape as the others: a headers map plus a body
	 * string.
	 */
	@POST(value = "validateGooglePlayReceipt")
	ApiCall<LoginResponse> validateGooglePlayReceipt(@HeaderMap Map<String, String> headers, @Body String body);
}
