/*
 * Signs the attached user in again with a credential under the given tenant. The task ends with an
 * AuthResult for a user rebuilt from the returned account, not for the attached user object
 * itself.
 */
package app.auth.flow;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Signs the user in again with a credential.
 */
final class ReauthenticateCredentialRequest extends AuthResultRequest<aa_2> {
    private final AuthCredential credential;
    private final String tenantId;

    ReauthenticateCredentialRequest(AuthCredential credential, String tenantId) {
        super("reauthenticateWithCredential");
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.reauthenticate(user, credential, tenantId, this);
    }
}
