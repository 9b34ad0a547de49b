/*
 * Attaches an email and a password to the current account. Once a zzew token arrives, it builds a
 * zzfn request with the token's zzd() value, the password through zzc and the email through zzd.
 * It then passes the request and the token to the manager's setAccountInfo and names itself as the
 * callback for that next step.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.firebase.auth.internal.ar_2;

final class LinkEmailCallback implements AuthCallback {
    private final AuthManager manager;
    private final AuthResultCallback callback;
    private final String email;
    private final String password;

    LinkEmailCallback(AuthManager manager, String email, String password,
                      AuthResultCallback callback) {
        this.manager = manager;
        this.email = email;
        this.password = password;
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
        request.zzb(token.zzd()).zzc(password).zzd(email);
        manager.setAccountInfo(callback, token, request, this);
    }
}
