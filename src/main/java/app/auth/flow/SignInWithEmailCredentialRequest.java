package app.auth.flow;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.ad_2;

/**
 * Signs in with an email credential: a password or an email-link code.
 */
final class SignInWithEmailCredentialRequest extends AuthResultRequest<ad_2> {
    private final EmailAuthCredential credential;

    SignInWithEmailCredentialRequest(EmailAuthCredential credential) {
        super("signInWithEmailCredential");
        this.credential = credential;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signInWithCredential(credential, null, null, this);
    }
}
