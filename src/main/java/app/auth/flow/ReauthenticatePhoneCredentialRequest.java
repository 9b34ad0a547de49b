/*
 * Signs the attached user in again with a phone credential under the given tenant. If a failure
 * carries a credential, the task fails with an exception built from the status and that
 * credential.
 */
package app.auth.flow;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Signs the user in again with a verified phone number.
 */
final class ReauthenticatePhoneCredentialRequest extends AuthResultRequest<aa_2> {
    private final PhoneAuthCredential credential;
    private final String tenantId;

    ReauthenticatePhoneCredentialRequest(PhoneAuthCredential credential, String tenantId) {
        super("reauthenticateWithPhoneCredential");
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.reauthenticate(user, credential, tenantId, this);
    }
}
