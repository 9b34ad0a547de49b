/*
 * Builds a zzew token of type "Bearer" from the zzc(), zzb() and zzd() values of a zzga response,
 * then finishes through AuthManager.completeSignIn, passing this object last.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzga;
import com.google.firebase.auth.internal.ar_2;

/**
 * Same shape as SignInCallback, but it reads a zzga response. Failures become a Status, and a
 * success is passed to completeSignIn.
 */
final class ExchangeTokenCallback implements AuthCallback {
    private final AuthManager manager;
    private final AuthResultCallback callback;
    ExchangeTokenCallback(AuthManager manager, AuthResultCallback callback) {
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
        zzga signInResponse = (zzga) response;
        // The argument order matters: zzc() goes first and zzb() second, the same order
        // SignInCallback and SignUpCallback use.
        zzew token = new zzew(signInResponse.zzc(),
                signInResponse.zzb(), signInResponse.zzd(), "Bearer");
        // The response's zze() value fills the fourth argument, where SignUpCallback always passes
        // true. The second, third and fifth arguments stay null.
        manager.completeSignIn(token,null,null, signInResponse.zze(), null, callback, this);
    }
}
