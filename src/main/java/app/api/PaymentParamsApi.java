package app.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface PaymentParamsApi {

	/**
	 * POSTs to "getPaymentParams" with the headers map and the body string.
	 */
	@POST(value = "getPaymentParams")
	ApiCall<LoginResponse> getPaymentParams(@HeaderMap Map<String, String> headers, @Body String body);
}
