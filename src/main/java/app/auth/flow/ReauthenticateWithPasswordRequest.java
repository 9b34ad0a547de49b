/*
 * Signs the attached user in again with an email and a password under the given tenant.
 */
package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Signs the user in again with an email and a password.
 */
final class ReauthenticateWithPasswordRequest extends AuthResultRequest<aa_2> {
    private final String email;
    private final String password;
    private final String tenantId;

    ReauthenticateWithPasswordRequest(String email, String password, String tenantId) {
        super("reauthenticateWithEmailAndPassword");
        this.email = email;
        this.password = password;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        // The email and password are wrapped in an EmailAuthCredential with no third value. This
        // sends the request down the same manager path as credential reauthentication.
        manager.reauthenticate(user, new EmailAuthCredential(email, password, null), tenantId, this);
    }
}
