/*
 * Links an email credential to the attached user with no tenant, as LinkEmailCredentialRequest
 * does. It ends the task with an AuthResult for the rebuilt user instead of null.
 */
package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links an email and password to the user.
 */
final class LinkEmailRequest extends AuthResultRequest<aa_2> {
    private final EmailAuthCredential credential;

    LinkEmailRequest(EmailAuthCredential credential) {
        super("linkWithEmailCredential");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, null, this);
    }
}
