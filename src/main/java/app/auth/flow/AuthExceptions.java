package app.auth.flow;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.PhoneAuthCredential;

/**
 * Turns a failure Status into the exception that a failed task carries.
 */
final class AuthExceptions {
    /**
     * A failure that hands back the credential to sign in with instead.
     */
    static final class CredentialException extends ApiException {
        final PhoneAuthCredential credential;

        CredentialException(Status status, PhoneAuthCredential credential) {
            super(status);
            this.credential = credential;
        }
    }

    static Exception fromStatus(Status status) {
        return new ApiException(status);
    }

    static Exception fromStatus(Status status, PhoneAuthCredential credential) {
        return new CredentialException(status, credential);
    }
}
