/*
 * Links a phone credential to the attached user under the given tenant. A failure that carries a
 * credential fails the task with an exception built from both the status and the credential.
 * Success ends the task with null.
 */
package app.auth.flow;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links a verified phone number to the user.
 */
final class LinkPhoneCredentialRequest extends AuthRequest<Void, aa_2> {
    private final PhoneAuthCredential credential;
    private final String tenantId;

    LinkPhoneCredentialRequest(PhoneAuthCredential credential, String tenantId) {
        super("linkPhoneCredential");
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, tenantId, this);
    }
}
