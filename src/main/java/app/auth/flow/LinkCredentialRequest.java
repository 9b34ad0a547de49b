/*
 * Links a credential to the attached user under the given tenant. The flow ends with a session,
 * yet userResult keeps the base version, so the task's result is null.
 */
package app.auth.flow;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links a credential to the user.
 */
final class LinkCredentialRequest extends AuthRequest<Void, aa_2> {
    private final AuthCredential credential;
    private final String tenantId;

    LinkCredentialRequest(AuthCredential credential, String tenantId) {
        super("linkCredential");
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, tenantId, this);
    }
}
