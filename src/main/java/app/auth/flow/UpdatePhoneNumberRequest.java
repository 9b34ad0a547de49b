/*
 * Replaces the phone number by linking: execute passes the inherited user and the verified
 * credential to AuthManager.link, with a null third argument and this request as the callback.
 */
package app.auth.flow;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.aa_2;

/**
 * Sets the user's phone number to the verified one.
 */
final class UpdatePhoneNumberRequest extends AuthRequest<Void, aa_2> {
    private final PhoneAuthCredential credential;

    UpdatePhoneNumberRequest(PhoneAuthCredential credential) {
        super("updatePhoneNumber");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.link(user, credential, null, this);
    }
}
