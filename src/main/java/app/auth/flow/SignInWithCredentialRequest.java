/*
 * Signs in with a credential under the given tenant. An attached ad_2 listener is told of the new
 * token and user before the task ends with an AuthResult.
 */
package app.auth.flow;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.internal.ad_2;

/**
 * Signs in with a credential.
 */
final class SignInWithCredentialRequest extends AuthResultRequest<ad_2> {
    private final AuthCredential credential;
    private final String tenantId;

    SignInWithCredentialRequest(AuthCredential credential, String tenantId) {
        super("signInWithCredential");
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signInWithCredential(credential, null, tenantId, this);
    }
}
