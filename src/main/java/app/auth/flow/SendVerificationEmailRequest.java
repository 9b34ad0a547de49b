package app.auth.flow;

import com.google.android.gms.internal.firebase_auth.zzgc;
import com.google.firebase.auth.ActionCodeSettings;

/**
 * Sends a verification mail to the email of the id token's user.
 */
final class SendVerificationEmailRequest extends AuthRequest<Void, Void> {
    private final String idToken;

    SendVerificationEmailRequest(String idToken, ActionCodeSettings settings) {
        super("sendEmailVerification");
        this.idToken = idToken;
    }

    @Override
    void execute(AuthManager manager) {
        manager.sendEmail(zzgc.VERIFY_EMAIL, null, idToken, this);
    }
}
