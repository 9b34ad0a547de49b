/*
 * Signs in with an email and a password under the given tenant.
 */
package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.ad_2;

/**
 * Signs in with an email and a password.
 */
final class SignInWithPasswordRequest extends AuthResultRequest<ad_2> {
    private final String email;
    private final String password;
    private final String tenantId;

    SignInWithPasswordRequest(String email, String password, String tenantId) {
        super("signInWithEmailAndPassword");
        this.email = email;
        this.password = password;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        // Wrapping the email and password in an EmailAuthCredential sends this request through the
        // same manager method as SignInWithCredentialRequest, with the same null second argument.
        manager.signInWithCredential(new EmailAuthCredential(email, password, null), null, tenantId, this);
    }
}
