/*
 * Signs up through the same manager method as CreateUserRequest, but with no email or password.
 * The task ends with an AuthResult for the user the flow produces.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.ad_2;

/**
 * Signs up a new anonymous user.
 */
final class SignInAnonymouslyRequest extends AuthResultRequest<ad_2> {
    private final String tenantId;

    SignInAnonymouslyRequest(String tenantId) {
        super("signInAnonymously");
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signUp(null, null, tenantId, this);
    }
}
