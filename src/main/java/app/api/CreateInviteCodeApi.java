package app.api;

import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface CreateInviteCodeApi {
    /**
     * POSTs to "inviteCode/create" with the params map only, and no body string.
     */
    @Post(value = "inviteCode/create")
    ApiCall<LoginResponse> createInviteCode(@ParamMap Map<String, String> params);
}
