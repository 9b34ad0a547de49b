/*
 * Declares a Retrofit GET call to "token/verify" that sends the token as a query parameter
 * alongside caller-supplied headers.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface TokenVerifyApi {
    @GET(value = "token/verify")
    ApiCall<LoginResponse> verifyToken(@HeaderMap Map<String, String> headers, @Query(value = "token") String token);
}
