package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface ConsumeApi {

    /**
     * POSTs to "consume" with the params map and the token string as the body.
     */
    @Post(value = "consume")
    ApiCall<LoginResponse> consume(@ParamMap Map<String, String> params, @Body String paramToken);
}
