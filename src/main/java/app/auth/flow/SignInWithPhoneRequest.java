/*
 * Signs in with a phone credential: execute passes the stored credential and tenant id to
 * AuthManager.signInWithCredential, with a null second argument and this request as the callback,
 * under the operation name signInWithPhoneNumber.
 */
package app.auth.flow;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.ad_2;

/**
 * Signs in with a verified phone number.
 */
final class SignInWithPhoneRequest extends AuthResultRequest<ad_2> {
    private final PhoneAuthCredential credential;
    private final String tenantId;

    SignInWithPhoneRequest(PhoneAuthCredential credential, String tenantId) {
        super("signInWithPhoneNumber");
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.signInWithCredential(credential, null, tenantId, this);
    }
}
