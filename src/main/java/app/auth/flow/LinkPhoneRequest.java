/*
 * Links a phone credential with no tenant. It ends the task with an AuthResult for the user
 * rebuilt from the returned account, instead of the null that LinkPhoneCredentialRequest gives.
 */
package app.auth.flow;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Links a verified phone number to the user.
 */
final class LinkPhoneRequest extends AuthResultRequest<aa_2> {
    private final PhoneAuthCredential credential;

    LinkPhoneRequest(PhoneAuthCredential credential) {
        super("linkWithPhoneCredential");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, null, this);
    }
}
