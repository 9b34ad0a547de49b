/*
 * Converts a zzfo response into a zzew token of type "Bearer" and finishes through completeSignIn.
 * It always passes true in the slot where the sign-in callbacks pass the response's zze() value.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfo;
import com.google.firebase.auth.internal.ar_2;

/**
 * Finishes a sign-up, anonymous or with an email and a password, by turning the zzfo response
 * into a session.
 */
final class SignUpCallback implements AuthCallback {
    private final AuthManager manager;
    private final AuthResultCallback callback;

    SignUpCallback(AuthManager manager,
                                   AuthResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }


    @Override
    public final void onSuccess(Object response) {
        zzfo signUpNewUserResponse = (zzfo) response;
        // Uses the same field order as the sign-in callbacks: zzc(), then zzb(), then zzd().
        zzew token = new zzew(signUpNewUserResponse.zzc(),
                        signUpNewUserResponse.zzb(),
                        signUpNewUserResponse.zzd(), "Bearer");
       // The third argument stays null here, whereas the phone flow passes "phone" in the same
       // slot.
       manager.completeSignIn(token, null, null, true,
                null,
                this.callback, this);
    }
}
