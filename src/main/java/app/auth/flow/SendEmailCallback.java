/*
 * Reports the zzb() value of a zzfk response through onEmailSent. An error message instead goes
 * through ar_2.fw to onFailure, the same error path the other callbacks in this package use.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzfk;
import com.google.firebase.auth.internal.ar_2;

final class SendEmailCallback implements AuthCallback {
    private final AuthResultCallback callback;
    SendEmailCallback(AuthManager manager, AuthResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }
    @Override
    public final void onSuccess(Object response) {
        zzfk authResponse = (zzfk) response;
        callback.onEmailSent(authResponse.zzb());
    }
}
