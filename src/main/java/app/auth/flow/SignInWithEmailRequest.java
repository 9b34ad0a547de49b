package app.auth.flow;

import com.google.firebase.auth.internal.ad_2;

/**
 * Signs in with the single string the runner gives, which the backend takes as a custom token.
 */
final class SignInWithEmailRequest extends AuthResultRequest<ad_2> {
    private final String email;
    private final String tenantId;

    SignInWithEmailRequest(String email, String tenantId) {
        super("signInWithEmail");
        this.email = email;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signInWithCustomToken(email, tenantId, this);
    }
}
