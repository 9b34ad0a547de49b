/*
 * Deletes the account of the user attached with withUser. The task ends with null once the manager
 * reports the deletion.
 */
package app.auth.flow;

import com.google.firebase.auth.internal.aa_2;

/**
 * Deletes the user's account.
 */
final class DeleteAccountRequest extends AuthRequest<Void, aa_2> {
    DeleteAccountRequest() {
        super("delete");
    }

    @Override
    void execute(AuthManager manager) {
        manager.delete(user, this);
    }
}
