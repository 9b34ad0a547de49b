package app.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface InviteeListApi {
    /**
     * POSTs to "invitee/list" with the headers map only, and no body string.
     */
    @POST(value = "invitee/list")
    ApiCall<LoginResponse> listInvitees(@HeaderMap Map<String, String> headers);
}
