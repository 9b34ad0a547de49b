/*
 * Reports the zze() value of a zzfm response through onTokenResult, or reports the Status from
 * ar_2.fw for the error message through onFailure.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzfm;
import com.google.firebase.auth.internal.ar_2;

final class GetTokenCallback implements AuthCallback {
    private final AuthResultCallback callback;

    GetTokenCallback(AuthManager manager, AuthResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }

    @Override
    public final void onSuccess(Object response) {
        // A response of any other type makes the cast throw before any callback runs.
        zzfm tokenResponse
                = (zzfm) response;
        callback.onTokenResult(tokenResponse.zze());
    }
}
