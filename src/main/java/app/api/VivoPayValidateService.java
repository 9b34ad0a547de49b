package app.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface VivoPayValidateService {

	/**
	 * POSTs to "validateVivoPayResult" with the headers map and the body string.
	 */
	@POST(value = "validateVivoPayResult")
	ApiCall<LoginResponse> validateVivoPayResult(@HeaderMap Map<String, String> headers, @Body String body) ;
}
