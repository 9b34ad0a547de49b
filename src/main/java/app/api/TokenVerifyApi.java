package app.api;

import annotation.Get;
import annotation.ParamMap;
import annotation.Query;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface TokenVerifyApi {
    /**
     * A GET, not a POST. The token goes as the "token" query parameter.
     */
    @Get(value = "token/verify")
    ApiCall<LoginResponse> verifyToken(@ParamMap Map<String, String> params, @Query(value = "token") String paramToken);
}
