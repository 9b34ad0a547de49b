/*
 * Sets the email and password in one call: execute hands the inherited user, both stored values
 * and this request as the callback to AuthManager.linkEmail, under the operation name
 * updateEmailAndPassword.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.aa_2;

/**
 * Sets the user's email and password together.
 */
final class UpdateEmailAndPasswordRequest extends AuthRequest<Void, aa_2> {
    private final String email;
    private final String password;

    UpdateEmailAndPasswordRequest(String email, String password, String tenantId) {
        super("updateEmailAndPassword");
        this.email = email;
        this.password = password;
    }

    @Override
    void execute(AuthManager manager) {
        manager.linkEmail(user, email, password, this);
    }
}
