/*
 * Links an email credential to the attached user with no tenant. The flow ends with a session, yet
 * the task ends with null because userResult keeps the base version.
 */
package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links an email credential to the user.
 */
final class LinkEmailCredentialRequest extends AuthRequest<Void, aa_2> {
    private final EmailAuthCredential credential;

    LinkEmailCredentialRequest(EmailAuthCredential credential) {
        super("linkEmailCredential");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, null, this);
    }
}
