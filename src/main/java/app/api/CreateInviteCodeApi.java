package app.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface CreateInviteCodeApi {
    /**
     * POSTs to "inviteCode/create" with the headers map only, and no body string.
     */
    @POST(value = "inviteCode/create")
    ApiCall<LoginResponse> createInviteCode(@HeaderMap Map<String, String> headers);
}
