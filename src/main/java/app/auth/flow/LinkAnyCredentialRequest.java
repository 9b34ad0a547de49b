/*
 * Links a credential to the attached user with no tenant. The task ends with an AuthResult for the
 * user rebuilt, with the attached app, from the account the flow returns.
 */
package app.auth.flow;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links a provider's credential to the user.
 */
final class LinkAnyCredentialRequest extends AuthResultRequest<aa_2> {
    private final AuthCredential credential;

    LinkAnyCredentialRequest(AuthCredential credential) {
        super("linkWithCredential");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, null, this);
    }
}
