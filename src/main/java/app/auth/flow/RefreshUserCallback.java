/*
 * Takes the zzew token returned by the first call and sends a setAccountInfo request that carries
 * only the token's zzd() value. Failures reach the result callback as the Status from ar_2.fw.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.firebase.auth.internal.ar_2;

final class RefreshUserCallback implements AuthCallback {
    private final AuthManager manager;
    private final AuthResultCallback callback;

    RefreshUserCallback(AuthManager manager,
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
        zzew token = (zzew) response;
        zzfn request = new zzfn();
        // zzc and zzd are set to null explicitly, whereas LinkEmailCallback fills them with the
        // password and the email.
        request.zzb(token.zzd()).zzc(null).zzd(null);
        manager.setAccountInfo(callback, token, request, this);
    }
}
