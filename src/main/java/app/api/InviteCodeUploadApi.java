package app.api;

import annotation.Body;
import annotation.ParamMap;
import annotation.Post;
import http.ApiCall;
import app.network2.LoginResponse;

import java.util.Map;

public interface InviteCodeUploadApi {
    /**
     * POSTs to "inviteCode/upload" with the params map and the token string as the body.
     */
    @Post(value = "inviteCode/upload")
    ApiCall<LoginResponse> uploadInviteCode(@ParamMap Map<String, String> params, @Body String paramToken);
}
