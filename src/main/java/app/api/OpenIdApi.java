package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface OpenIdApi {

    /**
     * POSTs to "openId/get" with the params map and the token string as the body.
     */
    @Post(value = "openId/get")
    ApiCall<LoginResponse> getOpenId(@ParamMap Map<String, String> params, @Body String paramToken);
}
