/*
 * Signs in with a custom token under the given tenant. The task ends with an AuthResult for the
 * user built, with the attached app, from the returned account.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.ad_2;

/**
 * Signs in with a custom token.
 */
final class SignInWithCustomTokenRequest extends AuthResultRequest<ad_2> {
    private final String token;
    private final String tenantId;

    SignInWithCustomTokenRequest(String token, String tenantId) {
        super("signInWithCustomToken");
        this.token = token;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signInWithCustomToken(token, tenantId, this);
    }
}
