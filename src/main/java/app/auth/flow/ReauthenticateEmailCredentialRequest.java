/*
 * Signs the attached user in again with an email credential and no tenant. withUser must be called
 * first, since execute hands the user field to the manager.
 */
package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Signs the user in again with an email credential.
 */
final class ReauthenticateEmailCredentialRequest extends AuthResultRequest<aa_2> {
    private final EmailAuthCredential credential;

    ReauthenticateEmailCredentialRequest(EmailAuthCredential credential) {
        super("reauthenticateWithEmailCredential");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.reauthenticate(user, credential, null, this);
    }
}
