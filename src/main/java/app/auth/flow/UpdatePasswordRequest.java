/*
 * Changes the password: execute passes the inherited user, the new password and this request as
 * callback to AuthManager.updatePassword.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.aa_2;

/**
 * Changes the user's password.
 */
final class UpdatePasswordRequest extends AuthRequest<Void, aa_2> {
    private final String password;

    UpdatePasswordRequest(String password) {
        super("updatePassword");
        this.password = password;
    }

    @Override
    void execute(AuthManager manager) {
        manager.updatePassword(user, password, this);
    }
}
