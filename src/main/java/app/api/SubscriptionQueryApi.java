package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface SubscriptionQueryApi {

    /**
     * POSTs to "querySubscriptionByReceipt" with the params map and the token string as the body.
     */
    @Post(value = "querySubscriptionByReceipt")
    ApiCall<LoginResponse> querySubscriptionByReceipt(@ParamMap Map<String, String> params, @Body String paramToken);
}
