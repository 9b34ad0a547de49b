package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfx;
import com.google.firebase.auth.internal.ar_2;

/**
 * Finishes a sign-in with a custom token, a password, an email link or a provider's credential.
 * Both outcomes go to the given AuthResultCallback, and the manager is used only on success.
 */
final class SignInCallback implements AuthCallback {
    private final AuthManager manager;
    private final AuthResultCallback callback;
    SignInCallback(AuthManager manager, AuthResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    @Override
    public final void onError(@Nullable String errorMessage) {
        // Every failure path turns the message into a Status through ar_2.fw, so callers always
        // see a Status and never a raw string.
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }
    @Override
    public final void onSuccess(Object response) {
        // The cast throws ClassCastException if the API client passes any other response type.
        zzfx signInResponse = (zzfx) response;
        // The response is rebuilt as a zzew token of type "Bearer" so completeSignIn gets the same
        // token shape from every sign-in flow.
        zzew token = new zzew(signInResponse.zzc(),
                signInResponse.zzb(), signInResponse.zzd(), "Bearer");
        manager.completeSignIn(token,null,null, signInResponse.zze(), null, callback, this);
    }
}
