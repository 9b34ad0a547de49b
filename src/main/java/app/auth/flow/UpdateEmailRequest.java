/*
 * Changes the email: execute passes the inherited user, the new email and this request as callback
 * to AuthManager.updateEmail.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.aa_2;

/**
 * Changes the user's email.
 */
final class UpdateEmailRequest extends AuthRequest<Void, aa_2> {
    private final String email;

    UpdateEmailRequest(String email) {
        super("updateEmail");
        this.email = email;
    }

    @Override
    void execute(AuthManager manager) {
        manager.updateEmail(user, email, this);
    }
}
