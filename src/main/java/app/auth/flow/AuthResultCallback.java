package app.auth.flow;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.PhoneAuthCredential;

/**
 * Where one flow ends: the session and account it produced, another result, or a failure.
 */
interface AuthResultCallback {
    void onSuccess(zzew token, zzer user);

    void onFailure(Status status);

    void onFailureWithCredential(Status status, PhoneAuthCredential credential);

    void onUserDeleted();

    void onEmailSent(String email);

    void onTokenResult(String token);
}
