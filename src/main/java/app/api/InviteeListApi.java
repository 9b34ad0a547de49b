package app.api;

import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface InviteeListApi {
    /**
     * POSTs to "invitee/list" with the params map only, and no body string.
     */
    @Post(value = "invitee/list")
    ApiCall<LoginResponse> listInvitees(@ParamMap Map<String, String> params);
}
